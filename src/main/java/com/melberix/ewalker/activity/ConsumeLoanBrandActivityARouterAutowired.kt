/*
 * Copies the route extras from the activity's intent into its Autowired fields. type and
 * seriesName become null when they are absent. Each integer extra falls back to the field's
 * current value, and each !! throws if that field is already null.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConsumeLoanBrandActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws unless inject is given a ConsumeLoanBrandActivity.
        val substitute = `object`as ConsumeLoanBrandActivity

        substitute.mType = substitute.intent.getStringExtra("type")

        substitute.mBrandId = substitute.intent.getIntExtra("brandId", substitute.mBrandId!!)

        substitute.mSeriesId = substitute.intent.getIntExtra("seriesId", substitute.mSeriesId!!)

        substitute.mModelId = substitute.intent.getIntExtra("modelId", substitute.mModelId!!)

        substitute.seriesName = substitute.intent.getStringExtra("seriesName")
    }
}
