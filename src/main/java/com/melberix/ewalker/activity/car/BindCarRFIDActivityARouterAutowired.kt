/*
 * Sets BindCarRFIDActivity.car from the launching intent when ARouter injects the activity. The
 * extra key "car" must match the key used when the activity is started.
 */
package com.melberix.ewalker.activity.car

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.car.Car

class `BindCarRFIDActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BindCarRFIDActivity
        // A missing extra leaves car null.
        substitute.car = substitute.intent.getParcelableExtra<Car>("car")
    }
}
