/*
 * Copies launch extras from a CustomerDetailActivity's intent into its fields when ARouter
 * injection runs. Each int extra falls back to the field's current value, so a missing extra keeps
 * the default. Note that customerType is read from the extra named type.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val arg = o as CustomerDetailActivity
        arg.customerId = arg.intent.getStringExtra("customer_id")
        arg.customerManagerType = arg.intent.getIntExtra("customerManagerType", arg.customerManagerType)
        arg.customerType = arg.intent.getIntExtra("type", arg.customerType)
        arg.followState = arg.intent.getIntExtra("followState", arg.followState)
    }
}
