/*
 * Fills CustomerStaffActivity's customerStaffId and mFromClassName from the "customerStaffId" and
 * "fromClassName" intent extras when ARouter injects it. A missing extra leaves that field null.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name when injecting the activity's extras
class `CustomerStaffActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val targetActivity = target as CustomerStaffActivity
        targetActivity.customerStaffId = targetActivity.intent.getStringExtra("customerStaffId")
        targetActivity.mFromClassName = targetActivity.intent.getStringExtra("fromClassName")
    }
}
