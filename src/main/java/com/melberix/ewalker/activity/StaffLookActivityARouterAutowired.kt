/*
 * Copies the "user" parcelable extra into StaffLookActivity.mUser. Unlike the add-screen injector,
 * it assigns directly, so a missing extra leaves the nullable field null.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.User

class `StaffLookActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as StaffLookActivity
        target.mUser = target.intent.getParcelableExtra<User>("user")
    }
}
