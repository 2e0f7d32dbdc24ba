/*
 * Copies the "provinceId", "cityId" and "zoneId" string extras from the intent into
 * ZoneListActivity's fields.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ZoneListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    // 从 Intent 中注入路由参数
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ZoneListActivity
        substitute.mProvinceId = substitute.intent.getStringExtra("provinceId")
        substitute.mCityId = substitute.intent.getStringExtra("cityId")
        // When no "zoneId" extra is present, the field keeps its current value instead of becoming
        // null, so no row is marked.
        substitute.mZoneId = substitute.intent.getStringExtra("zoneId") ?: substitute.mZoneId
    }
}
