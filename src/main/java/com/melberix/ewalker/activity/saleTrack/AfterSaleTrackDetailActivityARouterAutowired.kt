/*
 * Fills an AfterSaleTrackDetailActivity's routed fields from its intent. type is copied straight
 * from the string extra, while data is parsed from the "data" string extra through the router's
 * SerializationService. If no such service is found, data keeps its default value and only an
 * error is logged.
 */
package com.melberix.ewalker.activity.saleTrack

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.afterSale.AfterSaleBean

class `AfterSaleTrackDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives any other kind of object.
        val substitute = target as AfterSaleTrackDetailActivity
        substitute.type = substitute.intent.getStringExtra("type")
        if (null != serializationService) {
            substitute.data = serializationService!!.parseObject(
                substitute.intent.getStringExtra("data"),
                object : TypeWrapper<AfterSaleBean?>() {}.type
            )
        } else {
            Log.e("ARouter::",
                "You want automatic inject the field 'data' in class 'AfterSaleTrackDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
