/*
 * Fills the navigation extras of a ChangeChannelActivity. It copies the "consumerOrderId" string
 * extra directly, then asks the router for a SerializationService to parse the "data" extra into a
 * ReservationOrderResult. If no such service is registered, the result field stays unset and only
 * an error is logged.
 */
package com.melberix.ewalker.activity.consumeLoans

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResult

class `ChangeChannelActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        // Looked up on every inject call, so the null check below reflects the router's state at
        // injection time.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ChangeChannelActivity
        substitute.consumerOrderId = substitute.intent.getStringExtra("consumerOrderId")
        if (null != serializationService) {
            substitute.reservationOrderResult = serializationService!!.parseObject<ReservationOrderResult>(substitute.intent.getStringExtra("data"), object : TypeWrapper<ReservationOrderResult>(){}
                    .type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'reservationOrderResult' in class 'ChangeChannelActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }


    }
}
