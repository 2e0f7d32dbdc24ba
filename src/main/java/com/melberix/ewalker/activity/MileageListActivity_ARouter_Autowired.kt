package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the "$$ARouter$$Autowired" class name suffix
class `MileageListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not a MileageListActivity.
        val substitute = target as MileageListActivity
        // Copies the "data" string extra, when present, into mileageData so it is available when the activity
        // parses it.
        substitute.intent.getStringExtra("data")?.let { substitute.mileageData = it }
    }
}
