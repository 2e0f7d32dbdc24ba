package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by the name "<Activity>$$ARouter$$Autowired".
class `CarListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as CarListActivity
        // getStringExtra returns null when an extra is absent; role then keeps its "" default.
        substitute.mType = substitute.intent.getStringExtra("type")
        substitute.role = substitute.intent.getStringExtra("role") ?: substitute.role
    }
}
