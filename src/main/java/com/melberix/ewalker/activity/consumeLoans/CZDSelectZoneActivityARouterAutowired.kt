/*
 * Reads provinceId, cityId, zoneName and selectZone from the intent that started
 * CZDSelectZoneActivity and stores them in its fields. A string field is replaced only when its
 * extra is non-null. The boolean defaults to the field's current value. Passing a target of
 * another type throws on the cast.
 */
package com.melberix.ewalker.activity.consumeLoans

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动注入实现
 */
class `CZDSelectZoneActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CZDSelectZoneActivity
    substitute.mProvinceId = substitute.intent.getStringExtra("provinceId") ?: substitute.mProvinceId
    substitute.mCityId = substitute.intent.getStringExtra("cityId") ?: substitute.mCityId
    substitute.mZoneName = substitute.intent.getStringExtra("zoneName") ?: substitute.mZoneName
    substitute.selectZone = substitute.intent.getBooleanExtra("selectZone", substitute.selectZone)
  }
}
