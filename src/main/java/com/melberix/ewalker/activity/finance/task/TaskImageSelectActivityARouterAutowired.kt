/*
 * Fills a TaskImageSelectActivity's fields from its launch intent when inject is called with that
 * activity.
 */
package com.melberix.ewalker.activity.finance.task

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskImageSelectActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TaskImageSelectActivity
    // The current false is kept when the extra is absent.
    substitute.isSmartBox = substitute.intent.getBooleanExtra("isSmartBox", substitute.isSmartBox)
    // typeSet is read from the extra named "data", not "typeSet", and parsed from JSON as a
    // HashSet of Int through ARouter's SerializationService. Without that service an error is
    // logged and the field is left as it was.
    substitute.typeSet = if (null != serializationService) serializationService!!
        .parseObject(substitute.intent.getStringExtra("data"), object : TypeWrapper<HashSet<Int>>()
        {
        }.type) else {
      Log.e("ARouter::", "You want automatic inject the field 'typeSet' in class 'TaskImageSelectActivity' , then you should implement 'SerializationService' to support object auto inject!")
      substitute.typeSet
    }
  }
}
