package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.CarLog
import com.melberix.ewalker.bean.car.Car

/**
 * Fills the activity's fields from its launch intent under the keys "car", "type", "title" and
 * "carLog"; a missing extra leaves its field unset (title: null).
 */
class `CarEntryFirstEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException when target is any other type.
        val substitute = target as CarEntryFirstEditActivity
        substitute.intent.getParcelableExtra<Car>("car")?.let { substitute.car = it }
        substitute.intent.getStringExtra("type")?.let { substitute.mType = it }
        substitute.mTitle = substitute.intent.getStringExtra("title")
        substitute.intent.getParcelableExtra<CarLog>("carLog")?.let { substitute.carLog = it }
    }

}
