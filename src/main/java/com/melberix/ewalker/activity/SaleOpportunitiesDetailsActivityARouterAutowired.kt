/*
 * Copies the launching intent's "customer_id" string extra into the activity's mCustomerId. Any
 * other object passed in fails at the cast, and a missing extra leaves the field null.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SaleOpportunitiesDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = `object` as SaleOpportunitiesDetailsActivity
        activity.mCustomerId = activity.intent.getStringExtra(
                "customer_id")
    }
}
