/*
 * Copies the intent extras carId, extraData, isEditable and isSingleCar into the activity's
 * fields. Missing boolean extras keep the field's current value.
 */
package com.melberix.ewalker.activity.finance.singleCar

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MortgageCarUploadImageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = o as MortgageCarUploadImageActivity
        // A missing string extra yields null, which loadData rejects as blank.
        target.carId = target.intent.getStringExtra("carId")
        target.extraData = target.intent.getStringExtra("extraData")
        target.isEditable = target.intent.getBooleanExtra(
            "isEditable", target.isEditable)
        target.isSingleCar = target.intent.getBooleanExtra("isSingleCar", target.isSingleCar)
    }
}
