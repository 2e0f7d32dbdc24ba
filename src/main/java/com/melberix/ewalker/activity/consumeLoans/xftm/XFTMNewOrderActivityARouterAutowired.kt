/*
 * Copies the launching intent's "channel", "consumerId" and "shopId" string extras into the
 * matching XFTMNewOrderActivity fields when ARouter injects the target. A missing extra leaves its
 * field null, and a target of another type fails the cast.
 */
package com.melberix.ewalker.activity.consumeLoans.xftm

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `XFTMNewOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as XFTMNewOrderActivity
        substitute.channel = substitute.intent.getStringExtra("channel")
        substitute.consumerId = substitute.intent.getStringExtra("consumerId")
        substitute.shopId = substitute.intent.getStringExtra("shopId")
    }
}
