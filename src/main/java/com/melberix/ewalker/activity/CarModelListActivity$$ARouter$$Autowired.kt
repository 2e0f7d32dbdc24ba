/*
 * When ARouter injects a CarModelListActivity, fills its bundle field from the launching intent.
 */
package com.melberix.ewalker.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by the name "<Activity>$$ARouter$$Autowired".
class `CarModelListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        // The SerializationService is looked up on every inject call and kept in this field.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as CarModelListActivity
        // This is null when the intent has no "bundle" extra.
        substitute.bundle = substitute.intent.getParcelableExtra<Bundle>("bundle")
    }
}
