/*
 * Copies the launch intent's extras into a BrandActivity and looks up the SerializationService
 * through ARouter. The string extras type and seriesName are assigned directly, so a missing key
 * sets them to null. The integer extras brandId, seriesId and modelId fall back to the field's
 * current value, or to 0 when that field is null.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BrandActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is not a BrandActivity.
        val substitute = target as BrandActivity
        substitute.mType = substitute.intent.getStringExtra("type")
        substitute.mBrandId = substitute.intent.getIntExtra("brandId", substitute.mBrandId ?: 0)
        substitute.mSeriesId = substitute.intent.getIntExtra("seriesId", substitute.mSeriesId ?: 0)
        substitute.mModelId = substitute.intent.getIntExtra("modelId", substitute.mModelId ?: 0)
        substitute.seriesName = substitute.intent.getStringExtra("seriesName")
    }
}
