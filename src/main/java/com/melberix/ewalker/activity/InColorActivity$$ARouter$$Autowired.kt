/*
 * Copies the launching intent's "carBaseParam" parcelable and "color" string extras into an
 * InColorActivity's lateinit properties, acting as its ARouter ISyringe injector so the activity
 * can read them later.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.CarBaseParam

class `InColorActivity$$ARouter$$Autowired` : ISyringe{

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The unchecked cast throws ClassCastException if inject receives anything other than an
        // InColorActivity.
        val substitute = `object` as InColorActivity

        // a missing extra leaves the lateinit property uninitialized
        substitute.intent.getParcelableExtra<CarBaseParam>("carBaseParam")?.let { substitute.carBaseParam = it }
        substitute.intent.getStringExtra("color")?.let { substitute.chooseColor = it }

    }

}
