/*
 * Copies navigation extras into a CityListActivity: the "provinceId" and "cityId" strings and the
 * "selectZone" boolean. Each read falls back to the field's current value, so a missing extra
 * leaves that field unchanged.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CityListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CityListActivity
    substitute.mProvinceId = substitute.intent.getStringExtra("provinceId") ?: substitute.mProvinceId
    substitute.mCityId = substitute.intent.getStringExtra("cityId") ?: substitute.mCityId
    substitute.selectZone = substitute.intent.getBooleanExtra("selectZone", substitute.selectZone)
  }
}
