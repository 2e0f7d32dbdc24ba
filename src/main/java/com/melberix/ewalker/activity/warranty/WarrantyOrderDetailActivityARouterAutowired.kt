/*
 * Copies the "orderId" intent extra into the activity's orderId field when ARouter injects it. A
 * missing extra leaves orderId null, and any target that isn't WarrantyOrderDetailActivity makes
 * the cast throw ClassCastException.
 */
package com.melberix.ewalker.activity.warranty

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Autowired
 */
class `WarrantyOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        var substitute: WarrantyOrderDetailActivity = `object` as WarrantyOrderDetailActivity

        substitute.orderId = substitute.intent.getStringExtra("orderId")

    }
}
