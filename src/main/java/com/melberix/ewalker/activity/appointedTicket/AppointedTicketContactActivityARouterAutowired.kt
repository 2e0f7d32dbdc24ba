/*
 * Sets the activity's `type` from the launching intent's "type" int extra. If the extra is absent,
 * the field's current value, TYPE_BUYER by default, is kept.
 */
package com.melberix.ewalker.activity.appointedTicket

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AppointedTicketContactActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null


    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is any other class.
        val substitute = target as AppointedTicketContactActivity

        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
