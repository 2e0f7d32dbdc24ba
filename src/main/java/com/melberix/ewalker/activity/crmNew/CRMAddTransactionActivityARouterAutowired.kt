/*
 * Copies route arguments from the launch intent into a CRMAddTransactionActivity. If a
 * SerializationService is available, the customer extra is parsed from JSON into a Customer.
 * Otherwise customer keeps its default and an error is logged. isUpdate and type keep their
 * current values when their extras are absent.
 */
package com.melberix.ewalker.activity.crmNew

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.crmN.Customer

class `CRMAddTransactionActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: CRMAddTransactionActivity = target as CRMAddTransactionActivity
    if (null != serializationService) {
        substitute.customer = serializationService!!.parseObject(substitute.intent.getStringExtra("customer"), object : TypeWrapper<Customer>(){}.type)
    } else {
        Log.e("ARouter::", "You want automatic inject the field 'customer' in class 'CRMAddTransactionActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    substitute.isUpdate = substitute.intent.getBooleanExtra("isUpdate", substitute.isUpdate)
    // orderId has no fallback, so a missing extra sets it to null and replaces the empty-string
    // default.
    substitute.orderId = substitute.intent.getStringExtra("orderId")
    substitute.type = substitute.intent.getIntExtra("type", substitute.type)
  }
}
