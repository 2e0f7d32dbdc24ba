/*
 * Fills a FinanceApplyThirdInfoActivity's fields from its launch intent: isUseCache, editable and
 * mIsInsert from boolean extras, and netCacheData by parsing the "data" string extra with
 * ARouter's SerializationService. Each boolean extra falls back to the field's current value, so a
 * missing extra leaves that field unchanged.
 */
package com.melberix.ewalker.activity.finance

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean

class `FinanceApplyThirdInfoActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any target other than a FinanceApplyThirdInfoActivity fails this cast with a
    // ClassCastException.
    val substitute = target as FinanceApplyThirdInfoActivity
    substitute.isUseCache = substitute.intent.getBooleanExtra("isUseCache",
        substitute.isUseCache)
    val serializationService = this.serializationService
    if (serializationService != null) {
      // The anonymous TypeWrapper subclass carries the full ApplyFinanceInfoBean type to the
      // parser.
      substitute.netCacheData = serializationService.parseObject<ApplyFinanceInfoBean>(substitute.intent.getStringExtra("data"),
          object : TypeWrapper<ApplyFinanceInfoBean>() {}.type)
    } else {
      // With no SerializationService registered, netCacheData keeps its value and only this error
      // is logged.
      Log.e("ARouter::",
          "You want automatic inject the field 'netCacheData' in class 'FinanceApplyThirdInfoActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    substitute.editable = substitute.intent.getBooleanExtra("editable",
        substitute.editable)
    // The extra key is "insert", not the field name.
    substitute.mIsInsert = substitute.intent.getBooleanExtra("insert",
        substitute.mIsInsert)
  }
}
