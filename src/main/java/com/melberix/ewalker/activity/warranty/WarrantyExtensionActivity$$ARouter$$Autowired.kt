/*
 * Fills a WarrantyExtensionActivity's fields from the intent that launched it, for ARouter. inject
 * looks up the SerializationService, casts the target, parses the "data" string extra into an
 * InsuranceVoucher for mCoupon, and logs an error instead when no service is registered. Last, it
 * reads the "editable" boolean into mEditable.
 */
package com.melberix.ewalker.activity.warranty

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.InsuranceVoucher

class `WarrantyExtensionActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as WarrantyExtensionActivity
    if (null != serializationService) {
      substitute.mCoupon = serializationService!!.parseObject<InsuranceVoucher>(substitute.intent.getStringExtra("data"), object : TypeWrapper<InsuranceVoucher>() {
      }.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mCoupon' in class 'WarrantyExtensionActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // The field's current value is the default, so a missing "editable" extra leaves it at true.
    substitute.mEditable = substitute.intent.getBooleanExtra("editable", substitute.mEditable)
  }
}
