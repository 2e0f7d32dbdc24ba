/*
 * Copies the "carId" string extra from the activity's launch intent into
 * `CarSaleDetailActivity.carId`; an absent extra leaves null. Passing any other object type to
 * `inject` makes the cast throw.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CarSaleDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CarSaleDetailActivity
        target.carId = target.intent.getStringExtra("carId")
    }
}
