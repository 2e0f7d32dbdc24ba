package com.melberix.ewalker.activity.crmNew

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.crmN.Customer

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `CustomerMoreDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CustomerMoreDetailActivity
        substitute.customerManagerType = substitute.intent.getIntExtra("customerManagerType", substitute.customerManagerType)
        if (null != serializationService) {
            substitute.intent.getStringExtra("data")?.let {
                serializationService!!.parseObject<Customer?>(it, object : TypeWrapper<Customer>() {}.type)
            }?.let { substitute.customer = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'customer' in class 'CustomerMoreDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
