/*
 * Copies two launch extras into a CarFilterActivity. "carState" holds JSON that ARouter's
 * SerializationService parses into a CarStateBus for mBus, and "isShow" sets mIsShowWarehouseAge.
 * The service is looked up again on each inject call. If no service is found, mBus is left alone
 * and an error is logged, but the boolean is still read.
 */
package com.melberix.ewalker.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.event.CarStateBus

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `CarFilterActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Reassigned at the start of every inject; null when navigation finds no registered
     * SerializationService, which the check below handles.
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CarFilterActivity
        if (null != serializationService) {
            substitute.intent.getStringExtra("carState")?.let {
                // The anonymous TypeWrapper subclass passes the CarStateBus type to the parser; a
                // null result skips the assignment to mBus.
                serializationService!!.parseObject<CarStateBus?>(it, object : TypeWrapper<CarStateBus>() {}.type)
            }?.let { substitute.mBus = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mBus' in class 'CarFilterActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // Runs whether or not the service was found.
        substitute.mIsShowWarehouseAge = substitute.intent.getBooleanExtra("isShow", substitute.mIsShowWarehouseAge)
    }
}
