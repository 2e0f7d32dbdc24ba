/*
 * Fills PriceActivity.mBus from the launching intent. It looks up ARouter's SerializationService
 * and, when one is registered, parses the "carState" string extra into a CarStateBus. Otherwise it
 * logs an error and leaves the field's default value.
 */
package com.melberix.ewalker.activity.buyCar

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.event.CarStateBus

class `PriceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // target must be a PriceActivity; any other object makes this cast throw
        // ClassCastException.
        target as PriceActivity
        if (null != serializationService) {
            target.mBus = serializationService!!.parseObject(target.getIntent().getStringExtra("carState"), object : TypeWrapper<CarStateBus>() {}.getType())
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mBus' in class 'PriceActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
