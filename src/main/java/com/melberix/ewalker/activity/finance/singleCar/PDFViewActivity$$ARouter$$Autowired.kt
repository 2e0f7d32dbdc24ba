/*
 * When ARouter injects a PDFViewActivity, this copies the launch Intent's extras into its fields.
 * The object must be that activity or the cast throws ClassCastException. Missing string extras
 * become null, while a missing isShare keeps the field's current value.
 */
package com.melberix.ewalker.activity.finance.singleCar

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PDFViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as com.melberix.ewalker.activity.finance.singleCar.PDFViewActivity
        target.pdfPath = target.intent.getStringExtra("pdfPath")
        target.title = target.intent.getStringExtra("title")
        target.mShareTitle = target.intent.getStringExtra("shareTitle")
        target.mShareDescription = target.intent.getStringExtra("shareDescription")
        target.isShare = target.intent.getBooleanExtra("isShare", target.isShare)

    }
}
