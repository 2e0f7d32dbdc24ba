package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `IntentionDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as IntentionDetailsActivity
        substitute.chooseType = substitute.intent.getIntExtra("type", substitute.chooseType)
        substitute.intentionId = substitute.intent.getStringExtra("intentionId") ?: substitute.intentionId
        substitute.intentionHistoryId = substitute.intent.getStringExtra("intentionHistoryId") ?: substitute.intentionHistoryId
    }
}
