/*
 * Fills CustomerPendingActivity's `intention` field from the launching intent's "intention"
 * parcelable extra. The field is left untouched when that extra is missing.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.Intention

open class `CustomerPendingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CustomerPendingActivity
        // The cast fails for any target that is not a CustomerPendingActivity.
        substitute.intent.getParcelableExtra<Intention>("intention")?.let { substitute.intention = it }
    }
}
