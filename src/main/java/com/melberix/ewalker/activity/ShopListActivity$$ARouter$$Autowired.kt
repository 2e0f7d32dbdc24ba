package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// A missing or null "shopId" leaves the lateinit mShopId uninitialized, so the screen closes.
class `ShopListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ShopListActivity
        substitute.intent.getStringExtra("shopId")?.let { substitute.mShopId = it }
        substitute.mIsAll = substitute.intent.getBooleanExtra("isAll", substitute.mIsAll)
        substitute.isNeedAllShopInfo = substitute.intent.getBooleanExtra("isNeedAllShopInfo", substitute.isNeedAllShopInfo)
    }
}
