/*
 * Copies route extras from a CustomerDetailActivity intent into its Autowired fields, matching
 * each field to its extra key. String extras are assigned directly. followState and isShow pass
 * their current values as defaults, so when those extras are absent they stay 0 and true.
 */
package com.melberix.ewalker.activity.crm

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as CustomerDetailActivity
        substitute.customerNameStr = substitute.intent.getStringExtra("customerName")
        substitute.customerShopIdStr = substitute.intent.getStringExtra("customerShopId")
        substitute.followState = substitute.intent.getIntExtra("followState", substitute.followState)
        substitute.customerId = substitute.intent.getStringExtra("customer_id")
        substitute.isShow = substitute.intent.getBooleanExtra("isShow", substitute.isShow)
    }
}
