/*
 * Gives `MarketContractInfoSelectedActivity` its route extras: the int extra "type" goes into
 * `type`, and the string extra "data" goes into `selected`.
 */
package com.melberix.ewalker.activity.contract

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MarketContractInfoSelectedActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MarketContractInfoSelectedActivity
        // If the intent has no "type" extra, the field keeps its current value, which is 0
        // (`TYPE_SUBJECT`) unless set earlier.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type!!)
        substitute.selected = substitute.intent.getStringExtra("data") 
    }
}
