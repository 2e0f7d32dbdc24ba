/*
 * Fills a FinanceApplySecondInfoActivity from its intent extras. Three boolean flags are read
 * directly, and the "data" string becomes an ApplyFinanceInfoBean through ARouter's
 * SerializationService.
 */
package com.melberix.ewalker.activity.finance

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean

// ARouter resolves this class by name to fill the activity's fields from its intent extras
class `FinanceApplySecondInfoActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService : SerializationService?= null

  override fun inject(target: Any) {
    // Null when no SerializationService is registered with ARouter.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val substitute = target as FinanceApplySecondInfoActivity

    // Each field's current value is the default, so an absent extra leaves that field unchanged.
    substitute.mEditable = substitute.intent.getBooleanExtra("editable", substitute.mEditable)
    substitute.isUseCache = substitute.intent.getBooleanExtra("isUseCache", substitute.isUseCache)
    substitute.mIsInsert = substitute.intent.getBooleanExtra("insert", substitute.mIsInsert)

    if (null != serializationService) {
      // The anonymous TypeWrapper keeps the generic bean type that parseObject needs.
      substitute.netCacheData = serializationService!!.parseObject(substitute.intent.getStringExtra("data"), object : TypeWrapper<ApplyFinanceInfoBean>() {}.type)
    } else {
      // With no service, netCacheData keeps its prior value.
      Log.e("ARouter::", "You want automatic inject the field 'netCacheData' in class 'FinanceApplySecondInfoActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
