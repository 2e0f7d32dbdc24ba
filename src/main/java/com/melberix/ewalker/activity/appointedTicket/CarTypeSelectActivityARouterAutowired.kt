/*
 * Copies the intent extras title, backFlag and selectedData into the fields of a
 * CarTypeSelectActivity.
 */
package com.melberix.ewalker.activity.appointedTicket

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `CarTypeSelectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a CarTypeSelectActivity fails this cast.
        val substitute: CarTypeSelectActivity = target as CarTypeSelectActivity
        // A missing title or backFlag extra leaves the field's current value, while a missing
        // selectedData sets that field to null.
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
        substitute.backFlag = substitute.intent.getStringExtra("backFlag") ?: substitute.backFlag
        substitute.mSelectedData = substitute.intent.getStringExtra("selectedData")
    }
}
