/*
 * Fills the activity's data field from its launch intent. inject gets a SerializationService from
 * ARouter, casts the target to YZPreOrderActivity and parses the "data" string extra into a
 * YZProductOrderBean. If no serialization service can be found, it only logs an error and leaves
 * data unchanged.
 */
package com.melberix.ewalker.activity.yzproduct

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `YZPreOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(obj: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if obj is null or is not a YZPreOrderActivity.
        val substitute = obj as YZPreOrderActivity

        // The anonymous subclass keeps the generic bean type available at runtime, so parseObject
        // gets the full target type.
        val beanType = object : TypeWrapper<YZProductOrderBean>() {}
        if (null != serializationService) {
            substitute.data = serializationService!!.parseObject(substitute.intent.getStringExtra("data"), beanType.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'data' in class 'YZPreOrderActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
