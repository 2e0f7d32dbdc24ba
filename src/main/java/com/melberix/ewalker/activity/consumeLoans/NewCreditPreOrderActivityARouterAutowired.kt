/*
 * Fills NewCreditPreOrderActivity.channel from the "data" intent extra, a serialized
 * ShopOwnerInfo, using ARouter's SerializationService. If no service is registered, channel stays
 * unset and an error is logged.
 */
package com.melberix.ewalker.activity.consumeLoans

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo

// ARouter looks this class up by name to inject the "data" extra into the activity
class `NewCreditPreOrderActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as NewCreditPreOrderActivity
		if (null != serializationService) {
			// TypeWrapper keeps the full ShopOwnerInfo type, so parseObject can rebuild the object
			// from the extra's string.
			substitute.channel = serializationService!!.parseObject<ShopOwnerInfo?>(substitute.intent.getStringExtra("data"), object : TypeWrapper<ShopOwnerInfo?>() {
			}.type)
		} else {
			Log.e("ARouter::", "You want automatic inject the field 'channel' in class 'NewCreditPreOrderActivity' , then you should implement 'SerializationService' to support object auto inject!")
		}
	}
}
