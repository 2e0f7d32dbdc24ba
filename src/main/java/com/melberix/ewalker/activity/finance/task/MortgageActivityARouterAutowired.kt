/*
 * Copies a MortgageActivity's launch intent extras into its fields when inject is called with that
 * activity; any other target fails the cast.
 */
package com.melberix.ewalker.activity.finance.task

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.finance.task.MortgageTurnBean

class `MortgageActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MortgageActivity
    // The field's current value serves as the default, so a missing extra keeps false.
    substitute.isSmartBox = substitute.intent.getBooleanExtra("isSmartBox", substitute.isSmartBox)
    // The list arrives as a JSON string and is parsed through ARouter's SerializationService.
    // Without that service an error is logged and data keeps its current value.
    substitute.data = if (null != serializationService) serializationService!!
        .parseObject(substitute.intent.getStringExtra("data"), object :
            TypeWrapper<List<MortgageTurnBean>>() {
        }.type) else {
      Log.e("ARouter::", "You want automatic inject the field 'data' in class 'MortgageActivity' , then you should implement 'SerializationService' to support object auto inject!")
      substitute.data
    }
    // A missing extra leaves carId null.
    substitute.carId = substitute.intent.getStringExtra("carId")
  }
}
