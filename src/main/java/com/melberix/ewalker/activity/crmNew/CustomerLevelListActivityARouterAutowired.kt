/*
 * Copies CustomerLevelListActivity's routed extras into its fields on injection.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerLevelListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CustomerLevelListActivity
        // Each field falls back to its current value when its extra is missing, so a launch
        // without title keeps the empty default, and one without selectedData leaves the
        // preselection null.
        substitute.backFlag = substitute.intent.getStringExtra("backFlag") ?: substitute.backFlag
        substitute.mSelectedData = substitute.intent.getStringExtra("selectedData") ?: substitute.mSelectedData
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    }
}
