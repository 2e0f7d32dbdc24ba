/*
 * Copies the "orderId" string extra of the launching intent into YZOrderDetailActivity.orderId; a
 * missing extra leaves it null. Casting target to any other class throws ClassCastException.
 */
package com.melberix.ewalker.activity.yzproduct

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `YZOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as YZOrderDetailActivity
    substitute.orderId = substitute.intent.getStringExtra("orderId")

  }
}
