/*
 * Copies the "childChooseStr" string extra from the launching intent into
 * ChildStatusChooseActivity.childChooseStr when ARouter injects into that activity; a missing
 * extra leaves the field null.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * <p>
 * ARouter generate by apt compile
 */

class `ChildStatusChooseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    @Override
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The target must be a ChildStatusChooseActivity, or this cast throws.
        val substitute = target as ChildStatusChooseActivity

        substitute.childChooseStr = substitute.intent.getStringExtra("childChooseStr")

    }
}
