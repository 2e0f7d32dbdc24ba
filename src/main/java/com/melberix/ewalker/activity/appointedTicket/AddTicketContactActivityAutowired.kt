/*
 * Fills AddTicketContactActivity's routed fields from its launching intent. The contact arrives as
 * a serialized string extra, parsed by ARouter's SerializationService, while type and operateType
 * are plain int extras.
 */
package com.melberix.ewalker.activity.appointedTicket

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.appointedTicket.TicketContact

class `AddTicketContactActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as AddTicketContactActivity
        if (service != null) {
            // A null parse result keeps the current contact; without a service, only an error is
            // logged and data stays at its default.
            substitute.data = service.parseObject<TicketContact?>(substitute.intent.getStringExtra("data"), object : TypeWrapper<TicketContact>() {

            }.type) ?: substitute.data
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'data' in class 'AddTicketContactActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // An absent extra keeps the field's current value, TYPE_BUYER or TYPE_ADD.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        substitute.operateType = substitute.intent.getIntExtra("operateType", substitute.operateType)
    }
}
