/*
 * Copies the "type" int extra from the target's intent into BackMoneyListActivity.repayType,
 * keeping its current value, -1 by default, when the extra is absent; a target of any other type
 * makes the cast throw.
 */
package com.melberix.ewalker.activity.finance.singleCar

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BackMoneyListActivity$$ARouter$$Autowired` : ISyringe {

	private var serializationService: SerializationService? = null
	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as BackMoneyListActivity
		substitute.repayType = substitute.intent.getIntExtra("type", substitute.repayType)
	}

}
