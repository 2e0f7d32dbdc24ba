/*
 * Copies the launch intent's extras into a ProvinceActivity's fields through ARouter's ISyringe
 * injection hook.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProvinceActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ProvinceActivity
        substitute.mProvinceId = substitute.intent.getStringExtra("provinceId")
        substitute.mCityId = substitute.intent.getStringExtra("cityId")
        // When the intent carries no selectZone extra, the field keeps its current value, which
        // starts out as false.
        substitute.selectZone = substitute.intent.getBooleanExtra("selectZone", substitute.selectZone)
    }
}
