/*
 * When ARouter injects TemplateShareActivity, this copies its "carList" string extra into
 * carString.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name
class `TemplateShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute: TemplateShareActivity = target as TemplateShareActivity

		    // Assigned only when non-null; initArguments detects the absent case with
		    // isInitialized.
		    substitute.intent.getStringExtra("carList")?.let { substitute.carString = it }
	  }
}
