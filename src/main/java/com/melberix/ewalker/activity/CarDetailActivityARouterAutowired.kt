/*
 * Fills CarDetailActivity's mCarId and mType fields from the carId and type string extras of the
 * activity's launching intent, as an ARouter ISyringe.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CarDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Throws ClassCastException if target is not a CarDetailActivity; an absent extra leaves the
    // field null.
    val substitute = target as CarDetailActivity
    substitute.mCarId = substitute.intent.getStringExtra("carId")
    substitute.mType = substitute.intent.getStringExtra("type")
  }
}
