/*
 * Copies the backFlag, selectedData and title intent extras into a MortgageCompanyActivity's
 * fields, keeping a field's current value when its extra is absent.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MortgageCompanyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MortgageCompanyActivity
        // getStringExtra gives null for a missing key, so the elvis operator keeps the declared
        // default.
        substitute.backFlag = substitute.intent.getStringExtra("backFlag") ?: substitute.backFlag
        substitute.mSelectedData = substitute.intent.getStringExtra("selectedData") ?: substitute.mSelectedData
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    }
}
