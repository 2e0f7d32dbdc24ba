/*
 * Copies route extras onto a SortActivity: "position" falls back to the field's current value of
 * -1, while "sortType" and "sortChoose" are read straight from the intent.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `SortActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject is called with any other target.
    val substitute = target as SortActivity

    substitute.mPosition = substitute.intent.getIntExtra("position", substitute.mPosition)
    substitute.mSortType = substitute.intent.getStringExtra("sortType")
    substitute.mSortChoose = substitute.intent.getStringExtra("sortChoose")
  }
}
