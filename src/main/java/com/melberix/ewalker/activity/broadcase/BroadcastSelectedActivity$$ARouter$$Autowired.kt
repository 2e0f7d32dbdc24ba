package com.melberix.ewalker.activity.broadcase

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `BroadcastSelectedActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BroadcastSelectedActivity
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
        substitute.backFlag = substitute.intent.getStringExtra("backFlag") ?: substitute.backFlag
        substitute.mSelectedData = substitute.intent.getStringExtra("selectedData") ?: substitute.mSelectedData
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
