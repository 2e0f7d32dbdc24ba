package com.melberix.ewalker.activity.carServicing

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.carServicing.CarServicingRepairPlanBean

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `AddCarServicingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddCarServicingActivity
        substitute.carId = substitute.intent.getStringExtra("carId") ?: substitute.carId
        if (null != serializationService) {
            substitute.intent.getStringExtra("data")?.let {
                serializationService!!.parseObject<CarServicingRepairPlanBean?>(it, object : TypeWrapper<CarServicingRepairPlanBean>() {}.type)
            }?.let { substitute.bean = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'bean' in class 'AddCarServicingActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        if (substitute.intent.hasExtra("type")) substitute.mMode = substitute.intent.getIntExtra("type", 0)
    }
}
