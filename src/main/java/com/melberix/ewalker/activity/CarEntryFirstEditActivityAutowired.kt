package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the activity's fields from its launch intent under the keys "car", "type", "title" and
 * "carLog"; missing extras yield null.
 */
class `CarEntryFirstEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException when target is any other type.
        val substitute = target as CarEntryFirstEditActivity
        substitute.car = substitute.intent.getParcelableExtra("car")
        substitute.mType = substitute.intent.getStringExtra("type")
        substitute.mTitle = substitute.intent.getStringExtra("title")
        substitute.carLog = substitute.intent.getParcelableExtra("carLog")
    }

}
