/*
 * Fills ContractInfoActivity's mData from the launching intent. inject looks up ARouter's
 * SerializationService and caches it in serializationService. It then parses the "data" string
 * extra into a ContractInfoBean, using a TypeWrapper so the generic type survives, and assigns the
 * result only when parsing returns non-null. Without the service, mData is left untouched and an
 * error is logged.
 */
package com.melberix.ewalker.activity.contract

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.ContractInfoBean

class `ContractInfoActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        // target must be a ContractInfoActivity; any other type throws ClassCastException here.
        val substitute = target as ContractInfoActivity
        if (service != null) {
            // A new contract is opened without "data"; mData then keeps its empty bean.
            service.parseObject<ContractInfoBean>(substitute.intent.getStringExtra("data"),
                    object : TypeWrapper<ContractInfoBean>() {}.type)?.let { substitute.mData = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mData' in class 'ContractInfoActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
