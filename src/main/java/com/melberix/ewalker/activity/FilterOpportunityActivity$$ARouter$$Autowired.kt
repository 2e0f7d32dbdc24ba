/*
 * Copies the parcelable "intention" extra from the launching intent into a
 * FilterOpportunityActivity when ARouter injects that activity.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.Intention

// ARouter finds this class by name to inject the activity's extras
class `FilterOpportunityActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FilterOpportunityActivity
        // A missing extra leaves the lateinit intention unset, so any later read of it throws
        // UninitializedPropertyAccessException.
        substitute.intent.getParcelableExtra<Intention>("intention")?.let { substitute.intention = it }
    }
}
