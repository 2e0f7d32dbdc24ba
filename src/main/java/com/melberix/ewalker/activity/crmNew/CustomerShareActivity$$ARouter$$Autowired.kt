/*
 * Copies CustomerShareActivity's extras into its public fields when ARouter injects it:
 * "customer_id", "title" and "followerId" as strings, which become null when absent, and "type" as
 * an int. The serialization service is looked up first on every injection.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name when injecting the activity's extras
class `CustomerShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if ARouter passes any target other than a
        // CustomerShareActivity.
        val targetActivity = target as CustomerShareActivity
        targetActivity.customerId = targetActivity.intent.getStringExtra("customer_id")
        targetActivity.title = targetActivity.intent.getStringExtra("title")
        targetActivity.followerId = targetActivity.intent.getStringExtra("followerId")
        // Using the field's current value as the default keeps TYPE_SHARE (0) when the caller
        // sends no "type" extra.
        targetActivity.type =
            targetActivity.intent.getIntExtra("type", targetActivity.type)
    }
}
