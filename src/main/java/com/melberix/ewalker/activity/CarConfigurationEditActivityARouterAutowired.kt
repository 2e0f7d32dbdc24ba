/*
 * Fills the route parameters of CarConfigurationEditActivity from its launching intent. car is
 * read as a Parcelable under "car", carAddedConfig is parsed from the JSON string extra
 * "carAddConfig" through ARouter's SerializationService, and isEditable is read as a boolean.
 */
package com.melberix.ewalker.activity

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.NewConfigModel

class `CarConfigurationEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as CarConfigurationEditActivity
    substitute.car = substitute.intent.getParcelableExtra<Car>("car")
    // Without a SerializationService, carAddedConfig keeps its current value and an error is
    // logged.
    if (null != serializationService) {
      substitute.carAddedConfig = serializationService!!.parseObject<ArrayList<NewConfigModel.CarAddedConfig>>(substitute.intent.getStringExtra("carAddConfig"), object : TypeWrapper<ArrayList<NewConfigModel.CarAddedConfig>>() {

      }.type)

    } else {
      Log.e("ARouter::", "You want automatic inject the field 'carAddedConfig' in class 'CarConfigurationEditActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // The field's current value serves as the default; the !! throws if it is null.
    substitute.isEditable = substitute.intent.getBooleanExtra("isEditable", substitute.isEditable!!)
  }
}
