package com.melberix.ewalker.activity.crmNew

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.crmN.IntentionModel

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `CRMChooseIntentionCarActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CRMChooseIntentionCarActivity
        if (null != serializationService) {
            substitute.intent.getStringExtra("crm_selectedCarIdArr")?.let {
                serializationService!!.parseObject<MutableList<String>?>(it, object : TypeWrapper<MutableList<String>>() {}.type)
            }?.let { substitute.selectedCarIdArr = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'selectedCarIdArr' in class 'CRMChooseIntentionCarActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.mFromClassName = substitute.intent.getStringExtra("fromClassName") ?: substitute.mFromClassName
        if (null != serializationService) {
            substitute.intent.getStringExtra("crm_selectedCarModelArr")?.let {
                serializationService!!.parseObject<MutableList<IntentionModel>?>(it, object : TypeWrapper<MutableList<IntentionModel>>() {}.type)
            }?.let { substitute.selectedCarModelArr = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'selectedCarModelArr' in class 'CRMChooseIntentionCarActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.choiceMode = substitute.intent.getIntExtra("choiceMode", substitute.choiceMode)
    }
}
