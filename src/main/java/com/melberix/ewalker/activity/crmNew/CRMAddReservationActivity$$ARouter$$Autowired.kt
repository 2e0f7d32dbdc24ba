package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `CRMAddReservationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CRMAddReservationActivity
        substitute.customerId = substitute.intent.getStringExtra("customer_id") ?: substitute.customerId
        substitute.customerName = substitute.intent.getStringExtra("customerName") ?: substitute.customerName
        substitute.customerUserId = substitute.intent.getStringExtra("customerUserId") ?: substitute.customerUserId
        substitute.isUpdate = substitute.intent.getBooleanExtra("isUpdate", substitute.isUpdate)
        substitute.orderId = substitute.intent.getStringExtra("orderId") ?: substitute.orderId
    }
}
