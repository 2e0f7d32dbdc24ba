package com.melberix.ewalker.activity.consumeLoans

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResult

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `CheckResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CheckResultActivity
        if (null != serializationService) {
            substitute.intent.getStringExtra("data")?.let {
                serializationService!!.parseObject<ReservationOrderResult?>(it, object : TypeWrapper<ReservationOrderResult>() {}.type)
            }?.let { substitute.reservationOrderResult = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'reservationOrderResult' in class 'CheckResultActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.consumerOrderId = substitute.intent.getStringExtra("consumerOrderId") ?: substitute.consumerOrderId
    }
}
