/*
 * Copies the fromClassName intent extra into a QRCodeScanActivity, and the cast fails for any
 * other target. Each call also fetches a serialization service that this code does not use.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QRCodeScanActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as QRCodeScanActivity
        substitute.fromClassName = substitute.intent.getStringExtra("fromClassName")
    }

}
