/*
 * Fills DistributionCustomerActivity.mIntention from the launching intent's "intention" parcelable
 * extra when ARouter runs injection.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.Intention

// Injects the "intention" extra into the activity; ARouter finds this class by its name.
class `DistributionCustomerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Only a DistributionCustomerActivity passes this cast.
        val substitute = `object` as DistributionCustomerActivity
        // The field stays null when the extra is absent.
        substitute.mIntention = substitute.intent.getParcelableExtra<Intention>("intention")

    }
}
