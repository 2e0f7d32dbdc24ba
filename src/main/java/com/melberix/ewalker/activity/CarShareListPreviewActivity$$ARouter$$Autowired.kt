/*
 * Copies the launching intent's "carIdList" string extra into the preview activity's carIdListStr.
 * When the extra is missing, the property stays unset, and the activity checks isInitialized
 * before parsing it.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CarShareListPreviewActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (`object` as CarShareListPreviewActivity).let {
                    it.intent.getStringExtra("carIdList")?.let { value -> it.carIdListStr = value }
        }
    }
}
