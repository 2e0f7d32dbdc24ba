/*
 * Fills a CarFilterActivity's fields from its launch intent. The mBus filter state is parsed from
 * the "carState" string extra through ARouter's SerializationService, and the four section flags
 * are read as boolean extras.
 */
package com.melberix.ewalker.activity.buyCar

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.event.CarStateBus

// ARouter loads this injector by its class name
class `CarFilterActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val typeWrapper: TypeWrapper<CarStateBus> = object : TypeWrapper<CarStateBus>(){}
    val substitute = target as CarFilterActivity
    if (serializationService != null) {
      // With no SerializationService registered, mBus keeps the CarStateBus it was constructed
      // with, and only an error is logged.
      substitute.mBus = serializationService!!.parseObject(substitute.intent.getStringExtra("carState"), typeWrapper.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mBus' in class 'CarFilterActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // Each flag passes its current value as the default, so a missing extra leaves the field at
    // its initializer value of false. The warehouse-age flag is read from the "isShow" key.
    substitute.mIsShowWarehouseAge = substitute.intent.getBooleanExtra("isShow", substitute.mIsShowWarehouseAge)
    substitute.mIsShowCarBillState = substitute.intent.getBooleanExtra("mIsShowCarBillState", substitute.mIsShowCarBillState)
    substitute.mIsShowCarIsDetect = substitute.intent.getBooleanExtra("mIsShowCarIsDetect", substitute.mIsShowCarIsDetect)
    substitute.mIsShowCarGearbox = substitute.intent.getBooleanExtra("mIsShowCarGearbox", substitute.mIsShowCarGearbox)
  }
}
