/*
 * Copies the city screen's routing parameters from its launching intent into the four fields of
 * CZDSelectCityActivity. A missing string extra leaves its field unchanged through the elvis
 * fallback. The boolean extra uses the current selectZone value as its default. The cast throws if
 * target is any other type.
 */
package com.melberix.ewalker.activity.consumeLoans

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动注入实现
 */
class `CZDSelectCityActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CZDSelectCityActivity
    substitute.mProvinceId = substitute.intent.getStringExtra("provinceId") ?: substitute.mProvinceId
    substitute.mCityName = substitute.intent.getStringExtra("cityName") ?: substitute.mCityName
    substitute.mZoneName = substitute.intent.getStringExtra("zoneName") ?: substitute.mZoneName
    substitute.selectZone = substitute.intent.getBooleanExtra("selectZone", substitute.selectZone)
  }
}
