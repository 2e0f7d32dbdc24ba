/*
 * Fills the activity's mData from the "data" intent extra, a JSON string parsed into
 * StockAnalysisListBean by the SerializationService that ARouter supplies. If no such service is
 * registered, mData is left unchanged and an error is logged.
 */
package com.melberix.ewalker.activity.stockanalysis

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.stockanalysis.StockAnalysisListBean

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `StockAnalysisTurnoveDetailEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as StockAnalysisTurnoveDetailEditActivity
    if (null != service) {
      // The anonymous TypeWrapper subclass keeps the generic target type available to the parser
      // at runtime.
      substitute.mData = service.parseObject(substitute.intent.getStringExtra("data"), object : TypeWrapper<StockAnalysisListBean>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mData' in class 'StockAnalysisTurnoveDetailEditActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
