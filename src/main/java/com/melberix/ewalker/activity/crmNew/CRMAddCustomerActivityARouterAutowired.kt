/*
 * Copies the activity's launch-intent extras into its router fields. Type accepts either a string
 * or an int extra. Mobiles and customerName are plain string extras. The intention bean is parsed
 * from a string extra, but only when the router provides a SerializationService.
 */
package com.melberix.ewalker.activity.crmNew

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.IntentListBean

class `CRMAddCustomerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other object type makes this cast throw ClassCastException.
        val substitute = `object` as CRMAddCustomerActivity
        // An Int, or a String from a menu entry (RouterJumpUtil); absent, type stays TYPE_TRANSFORM.
        substitute.type = substitute.intent.getStringExtra("type")?.toIntOrNull() ?: substitute.intent.getIntExtra("type", substitute.type!!)
        // A missing extra yields null, which replaces the empty-string defaults.
        substitute.mobiles = substitute.intent.getStringExtra("mobiles")
        substitute.customerName = substitute.intent.getStringExtra("customerName")
        // Without the service the bean field is not set and keeps its value, and only an error is
        // logged.
        if (null != serializationService) {
            substitute.intentionListBean = serializationService!!.parseObject(substitute.intent.getStringExtra("intentionListBean"), object : TypeWrapper<IntentListBean>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'intentionListBean' in class 'CRMAddCustomerActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
