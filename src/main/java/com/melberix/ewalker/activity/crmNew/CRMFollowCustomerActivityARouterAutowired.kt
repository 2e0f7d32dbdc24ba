/*
 * Fills CRMFollowCustomerActivity.customer from the launching intent when ARouter injects that
 * activity. The "customer" extra is read as a string and parsed into a Customer by the registered
 * SerializationService.
 */
package com.melberix.ewalker.activity.crmNew

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.crmN.Customer

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired"
class `CRMFollowCustomerActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any) {
		// Looked up again on every inject call.
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as CRMFollowCustomerActivity
		if (null != serializationService) {
			substitute.customer = serializationService!!.parseObject(substitute.intent.getStringExtra("customer"), object : TypeWrapper<Customer?>() {}.type)
		} else {
			// Without a service nothing is parsed, so customer keeps its default instance.
			Log.e("ARouter::", "You want automatic inject the field 'customer' in class 'CRMFollowCustomerActivity' , then you should implement 'SerializationService' to support object auto inject!")
		}
	}
}
