/*
 * Fills CustomerFailActivity's routed fields from its launch intent.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerFailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CustomerFailActivity
        // customer_id is assigned as read, while a missing title extra leaves the blank default,
        // which initTitle replaces with the stock failure text.
        substitute.customerId = substitute.intent.getStringExtra("customer_id")
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    }
}
