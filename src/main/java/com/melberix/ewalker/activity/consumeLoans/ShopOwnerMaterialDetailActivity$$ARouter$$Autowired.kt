/*
 * Injects the route extra into ShopOwnerMaterialDetailActivity: it fetches ARouter's
 * SerializationService, casts the target, then overwrites state with the "channelState" int extra.
 */
package com.melberix.ewalker.activity.consumeLoans

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Reads the "channelState" extra into ShopOwnerMaterialDetailActivity.state.
 */
class `ShopOwnerMaterialDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ShopOwnerMaterialDetailActivity
        // The current state is the default, so without the extra the field keeps -100; state!!
        // needs it non-null here.
        substitute.state = substitute.intent.getIntExtra("channelState", substitute.state!!)

    }
}
