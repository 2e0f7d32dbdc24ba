/*
 * Copies the launching intent's extras into CustomerIntentionLevelActivity's fields when ARouter
 * injects it. String extras become null when absent.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector through its class name.
class `CustomerIntentionLevelActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CustomerIntentionLevelActivity
        substitute.mCurrentLevel = substitute.intent.getStringExtra("customer_level")
        substitute.mFromClassName = substitute.intent.getStringExtra("fromClassName")
        // The current mIsAll is used as the default, so a missing "add_all" extra leaves the field
        // false.
        substitute.mIsAll = substitute.intent.getBooleanExtra("add_all", substitute.mIsAll)
    }
}
