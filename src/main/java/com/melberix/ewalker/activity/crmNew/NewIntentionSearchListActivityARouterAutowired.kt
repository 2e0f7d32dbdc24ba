/*
 * Copies the chooseType extra from the launching Intent into NewIntentionSearchListActivity when
 * ARouter calls inject. When the extra is missing, the field keeps its current value, which is 0
 * by default.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name
class `NewIntentionSearchListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as NewIntentionSearchListActivity
        // The !! throws if chooseType is already null at this point.
        substitute.chooseType = substitute.getIntent().getIntExtra("chooseType", substitute.chooseType!!)
    }
}
