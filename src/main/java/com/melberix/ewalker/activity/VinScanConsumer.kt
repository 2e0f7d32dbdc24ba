/*
 * On true it opens /app/ocr with type_vin_scan, the VIN OCR mode and isNeedOtherOCR enabled. False
 * does nothing.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.functions.Consumer

internal object VinScanConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        if (t)
            ARouter.getInstance().build("/app/ocr")
                    .withString("type", "type_vin_scan")
                    .withInt("ocrType", OCRActivity.OCR_VIN)
                    .withBoolean("isNeedOtherOCR", true)
                    .navigation()
    }
}
