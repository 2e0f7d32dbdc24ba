package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 *  Automatic generation, do not modify the contents of this file
 */
class `TagShareActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService?=null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    var substitute = target as TagShareActivity

    // Fills the lateinit fields from the "carList" and "carImageList" extras, each only when it is
    // present (the menu passes none); initArguments parses each only if isInitialized is true.
    substitute.intent.getStringExtra("carList")?.let { substitute.carString = it }
    substitute.intent.getStringExtra("carImageList")?.let { substitute.carImageStr = it }

  }
}
