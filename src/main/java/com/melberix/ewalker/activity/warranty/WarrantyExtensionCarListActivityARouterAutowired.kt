/*
 * Fills WarrantyExtensionCarListActivity's injected fields from its launching intent when ARouter
 * calls inject.
 */
package com.melberix.ewalker.activity.warranty

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.InsuranceVoucher

class `WarrantyExtensionCarListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Parses the "data" extra into an InsuranceVoucher through ARouter's SerializationService.
     * Without that service it only logs, and data stays null. isNeedStart uses its current value
     * as the default, so a missing extra keeps true. Any target other than that activity throws on
     * the cast.
     */
    override fun inject(target: Any?) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute : WarrantyExtensionCarListActivity = target as WarrantyExtensionCarListActivity
        if (service != null) {
            substitute.data = service.parseObject(substitute.intent.getStringExtra("data") ,object : TypeWrapper<InsuranceVoucher>(){}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'data' in class 'WarrantyExtensionCarListActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.isNeedStart = substitute.intent.getBooleanExtra("isNeedStart" , substitute.isNeedStart)
    }
}
