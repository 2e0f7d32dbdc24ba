/*
 * Copies the launch extras into a PhotoActivity. carImageList goes into imageStr only when
 * present, and position and isShow go into their fields, each keeping the field's current value
 * when its extra is missing.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name and fills the activity from the intent extras
class `PhotoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PhotoActivity
        // The let guard leaves imageStr uninitialized when the extra is null.
        substitute.intent.getStringExtra("carImageList")?.let { substitute.imageStr = it };
        substitute.position = substitute.intent.getIntExtra("position", substitute.position);
        substitute.showSave = substitute.intent.getBooleanExtra("isShow", substitute.showSave);
    }
}
