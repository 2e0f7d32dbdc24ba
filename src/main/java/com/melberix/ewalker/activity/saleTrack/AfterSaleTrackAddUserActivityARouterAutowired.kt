/*
 * Sets type on an AfterSaleTrackAddUserActivity from the "type" extra each time ARouter injects
 * it. An absent extra writes null rather than keeping the current value.
 */
package com.melberix.ewalker.activity.saleTrack

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills type from the intent extra "type" that AfterSaleTrackSearchActivity passes.
 */
class `AfterSaleTrackAddUserActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AfterSaleTrackAddUserActivity
        substitute.type = substitute.intent.getStringExtra("type")
    }
}
