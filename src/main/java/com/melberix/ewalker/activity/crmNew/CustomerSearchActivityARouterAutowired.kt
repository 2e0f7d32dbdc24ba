/*
 * Fills the two route fields of CustomerSearchActivity from the intent extras "type" and
 * "myCustomerType". Both must be set before initArguments reads them.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CustomerSearchActivity
        // The field's current value is passed as the default, so a missing extra keeps its initial
        // value: STATE_0 for the type and 0 for myCustomerType.
        substitute.mManagerType = substitute.intent.getIntExtra("type", substitute.mManagerType)
        substitute.myCustomerType = substitute.intent.getIntExtra("myCustomerType", substitute.myCustomerType)
    }
}
