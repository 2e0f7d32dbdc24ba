/*
 * Copies the route's extras into an XFTMOrderDetailActivity when inject is called with that
 * activity.
 */
package com.melberix.ewalker.activity.consumeLoans.xftm

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "orderId" extra into [XFTMOrderDetailActivity.consumerOrderId].
 */
class `XFTMOrderDetailActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    // The serialization service is looked up again on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be an XFTMOrderDetailActivity, or this cast throws ClassCastException.
    val substitute = target as XFTMOrderDetailActivity
    // If the extra is absent, consumerOrderId is left null.
    substitute.consumerOrderId = substitute.intent.getStringExtra("orderId")
  }
}
