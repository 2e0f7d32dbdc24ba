/*
 * Fills the route fields of CustomerSaleTypeListActivity from the extras of its launching intent.
 * inject must run before those fields are read in initTitle and initView.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerSaleTypeListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException if the target is not that activity.
        val substitute = target as CustomerSaleTypeListActivity
        // getStringExtra returns null for a missing extra, so a missing extra replaces the
        // empty-string defaults with null.
        substitute.backFlag = substitute.intent.getStringExtra("backFlag")
        substitute.mSelectedData = substitute.intent.getStringExtra("selectedData")
        substitute.title = substitute.intent.getStringExtra("title")
    }
}
