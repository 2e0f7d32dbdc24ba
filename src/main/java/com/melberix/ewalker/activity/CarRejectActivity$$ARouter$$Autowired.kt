package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Without a "carId" extra the lateinit carId stays uninitialized, which the screen checks before loading.
class `CarRejectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CarRejectActivity
        substitute.intent.getStringExtra("carId")?.let { substitute.carId = it }
        if (substitute.intent.hasExtra("carState")) substitute.stockState = substitute.intent.getIntExtra("carState", 0)
    }
}
