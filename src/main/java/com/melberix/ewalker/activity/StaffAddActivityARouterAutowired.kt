/*
 * Copies the "user" and "title" intent extras into StaffAddActivity. Each field is assigned only
 * if its extra is present, so a missing extra leaves that lateinit unset.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.User

class `StaffAddActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as StaffAddActivity
        // The ?.let skips null, which the non-null lateinit type could not hold.
        target.intent.getParcelableExtra<User>("user")?.let { target.mUser = it }
        target.intent.getStringExtra("title")?.let { target.mTitle = it }
    }
}
