/*
 * When ARouter injects ForgetPassWordActivity, fetches its SerializationService, then copies the
 * launching intent's "data" string extra into the activity's name.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ForgetPassWordActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any other target type throws ClassCastException here.
    val substitute = target as ForgetPassWordActivity
    // a missing extra leaves name uninitialized
    substitute.intent.getStringExtra("data")?.let { substitute.name = it }
  }
}
