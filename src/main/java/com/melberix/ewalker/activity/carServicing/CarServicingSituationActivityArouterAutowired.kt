/*
 * Fills the activity's `data` and `isEditable` fields from the intent extras that launched it.
 * `data` is read as a JSON string and parsed with the router's `SerializationService`. If no
 * service is registered, it logs an error and leaves `data` at its default.
 */
package com.melberix.ewalker.activity.carServicing

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.carServicing.RepairPlanCar

class `CarServicingSituationActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    // The service is looked up again on every `inject` call.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as com.melberix.ewalker.activity.carServicing.CarServicingSituationActivity
    if (null != serializationService) {
      // `TypeWrapper` supplies the generic type `RepairPlanCar` for parsing.
      substitute.data = serializationService?.parseObject(substitute.intent.getStringExtra("data"), object : TypeWrapper<RepairPlanCar>(){}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'data' in class 'CarServicingSituationActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // The field's current value is the fallback, so a missing extra keeps it true.
    substitute.isEditable = substitute.intent.getBooleanExtra("isEditable", substitute.isEditable)
  }
}
