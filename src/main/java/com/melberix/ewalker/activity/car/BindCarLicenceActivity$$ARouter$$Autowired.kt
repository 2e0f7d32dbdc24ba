/*
 * Fills a BindCarLicenceActivity from its launching intent: inject casts the target to that
 * activity, looks up a SerializationService through ARouter, and copies the Parcelable "car" extra
 * into the activity's car field.
 */
package com.melberix.ewalker.activity.car

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.car.Car

class `BindCarLicenceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`target`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `target` as BindCarLicenceActivity
        substitute.car = substitute.intent.getParcelableExtra<Car>("car")
    }
}
