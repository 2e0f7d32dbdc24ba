package com.melberix.ewalker.activity.crmNew

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.bean.crmN.OrderInfo

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `CrmDetailInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CrmDetailInfoActivity
        substitute.customerManagerType = substitute.intent.getIntExtra("customerManagerType", substitute.customerManagerType)
        substitute.myCustomerType = substitute.intent.getIntExtra("myCustomerType", substitute.myCustomerType)
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        if (null != serializationService) {
            substitute.intent.getStringExtra("data")?.let {
                serializationService!!.parseObject<Customer?>(it, object : TypeWrapper<Customer>() {}.type)
            }?.let { substitute.customer = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'customer' in class 'CrmDetailInfoActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        if (null != serializationService) {
            substitute.intent.getStringExtra("orderInfo")?.let {
                serializationService!!.parseObject<OrderInfo?>(it, object : TypeWrapper<OrderInfo>() {}.type)
            }?.let { substitute.orderInfo = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'orderInfo' in class 'CrmDetailInfoActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.dataId = substitute.intent.getStringExtra("Id") ?: substitute.dataId
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
        substitute.orderHistoryId = substitute.intent.getStringExtra("orderHistoryId") ?: substitute.orderHistoryId
    }
}
