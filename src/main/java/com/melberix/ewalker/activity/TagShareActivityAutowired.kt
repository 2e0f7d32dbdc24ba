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

    // Fills the lateinit fields from the "carList" and "carImageList" extras; initArguments parses
    // each only if isInitialized is true.
    substitute.carString = substitute.intent.getStringExtra("carList")
    substitute.carImageStr = substitute.intent.getStringExtra("carImageList")

  }
}
