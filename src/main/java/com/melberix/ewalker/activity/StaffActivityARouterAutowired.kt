package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name, so it keeps the "$$ARouter$$Autowired" suffix
class `StaffActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // ARouter passes the activity being injected; any other target throws here.
        val substitute = target as StaffActivity
        substitute.mTitle = substitute.intent.getStringExtra("title")
        substitute.mStaffId = substitute.intent.getStringExtra("staff_id")
        // getStringExtra returns null when the extra is absent, so the field's default
        // shop is kept then.
        substitute.mShopId = substitute.intent.getStringExtra("shopId") ?: substitute.mShopId
        // A missing extra keeps the field's current value; the `!!` requires that value to be
        // non-null.
        substitute.onlyShowSelf = substitute.intent.getBooleanExtra("onlyShowSelf", substitute.onlyShowSelf!!)
        substitute.addAll = substitute.intent.getBooleanExtra("add_all", substitute.addAll!!)
        substitute.tag = substitute.intent.getStringExtra("tag")
    }
}
