/*
 * Fills a NewIntentionListActivity's type field from the launching intent's "type" string extra
 * when ARouter calls inject. The argument must be that activity or the cast fails, and type
 * becomes null when the extra is absent.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewIntentionListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as NewIntentionListActivity
        substitute.type =
            substitute.getIntent().getStringExtra("type")
    }
}
