/*
 * Copies the "title" intent extra into MarketingToolsActivity.mTitle when ARouter injects that
 * activity; the cast throws if the target is any other type.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MarketingToolsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MarketingToolsActivity
        substitute.mTitle = substitute.intent.getStringExtra("title")
    }
}
