package com.melberix.ewalker.activity.appointedTicket

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.event.CarSaleBus

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `AppointedTicketActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AppointedTicketActivity
        if (null != serializationService) {
            substitute.intent.getStringExtra("data")?.let {
                serializationService!!.parseObject<CarSaleBus?>(it, object : TypeWrapper<CarSaleBus>() {}.type)
            }?.let { substitute.bus = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'bus' in class 'AppointedTicketActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.editable = substitute.intent.getBooleanExtra("editable", substitute.editable)
        substitute.orderCode = substitute.intent.getStringExtra("Id") ?: substitute.orderCode
    }
}
