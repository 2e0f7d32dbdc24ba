/*
 * Copies the string extra under the key "carList" into PhotoShareActivity's carString field when
 * ARouter injects the activity.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name to inject PhotoShareActivity's extras.
class `PhotoShareActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as PhotoShareActivity
    // getStringExtra returns null when the extra is absent, so carString can end up null.
    substitute.carString = substitute.intent.getStringExtra("carList")
  }
}
