/*
 * Reads the route extras into XFTMChannelInfoActivity's fields when ARouter injects it.
 */
package com.melberix.ewalker.activity.consumeLoans.xftm

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the activity's route parameters; ARouter finds this class by its name.
 */
class `XFTMChannelInfoActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = `object` as XFTMChannelInfoActivity

        // The field's current value is the default, so a missing extra keeps -100.
        substitute.state = substitute.intent.getIntExtra("channelState", substitute.state!!)
        // Overwritten even when the extra is missing, in which case it becomes null.
        substitute.orgCode = substitute.intent.getStringExtra("orgCode")

    }

}
