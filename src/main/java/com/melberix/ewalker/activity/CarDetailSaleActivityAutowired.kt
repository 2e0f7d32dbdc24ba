/*
 * Injects launch data into CarDetailSaleActivity for ARouter: inject casts its target and copies
 * the intent's "carId" string extra into mCarId.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CarDetailSaleActivity$$ARouter$$Autowired` :  ISyringe {
    private  var serializationService: SerializationService? = null
    override fun inject(target: kotlin.Any ) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a CarDetailSaleActivity throws ClassCastException here.
        val substitute = target as CarDetailSaleActivity
        substitute.mCarId = substitute.intent.getStringExtra("carId")

    }
}
