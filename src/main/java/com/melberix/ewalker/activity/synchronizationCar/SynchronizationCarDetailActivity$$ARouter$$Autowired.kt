/*
 * Copies the "channel" string extra from the launch intent into
 * SynchronizationCarDetailActivity.channelId when ARouter injects the target. The target must be
 * that activity, or the cast throws.
 */
package com.melberix.ewalker.activity.synchronizationCar

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SynchronizationCarDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SynchronizationCarDetailActivity
        substitute.channelId = substitute.intent.getStringExtra("channel")
    }
}
