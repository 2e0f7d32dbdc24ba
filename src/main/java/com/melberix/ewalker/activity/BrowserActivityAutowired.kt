/*
 * Copies intent extras onto BrowserActivity's public fields when ARouter injects the route.
 * Missing string extras become null, while the two boolean extras keep the field's current
 * default.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `BrowserActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: com.alibaba.android.arouter.facade.service.SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(com.alibaba.android.arouter.facade.service.SerializationService::class.java)
        // The cast throws ClassCastException if target is not a BrowserActivity.
        val substitute = target as com.melberix.ewalker.activity.BrowserActivity

        substitute.mTitle = substitute.intent.getStringExtra("title")
        substitute.mUrl = substitute.intent.getStringExtra("url")

        // For an intent without isShow, mIsShow stays true, so the bar is built.
        substitute.mIsShow = substitute.intent.getBooleanExtra("isShow", substitute.mIsShow)

        substitute.mShareTitle = substitute.intent.getStringExtra("shareTitle")

        substitute.mShareDescription = substitute.intent.getStringExtra("shareDescription")

        substitute.mImgUrl = substitute.intent.getStringExtra("shareImgUrl")

        substitute.isShare = substitute.intent.getBooleanExtra("isShare", substitute.isShare)
    }
}
