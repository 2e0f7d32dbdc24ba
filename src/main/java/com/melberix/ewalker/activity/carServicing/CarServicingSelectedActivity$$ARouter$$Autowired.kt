/*
 * Copies the extras of a CarServicingSelectedActivity's launching intent into that activity's
 * public fields when inject is called with it. The string fields are overwritten outright, so a
 * missing key leaves them null. The int fields fall back to their current values.
 */
package com.melberix.ewalker.activity.carServicing

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CarServicingSelectedActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type fails this cast with a ClassCastException.
        val substitute = target as com.melberix.ewalker.activity.carServicing.CarServicingSelectedActivity
        substitute.backFlag = substitute.intent.getStringExtra("backFlag")
        substitute.mSelectedData = substitute.intent.getStringExtra("selectedData")
        // The extra key is "position", not the field name, so a caller must use that key to set
        // fromIndex.
        substitute.fromIndex = substitute.intent.getIntExtra("position", substitute.fromIndex)
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        substitute.title = substitute.intent.getStringExtra("title")
    }
}
