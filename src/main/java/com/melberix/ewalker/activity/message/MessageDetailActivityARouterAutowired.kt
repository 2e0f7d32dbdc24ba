/*
 * Fills MessageDetailActivity's message field from its launching intent. inject looks up a
 * SerializationService through ARouter and, if one exists, parses the "message" string extra into
 * a Message, with TypeWrapper carrying the full type; with no service it logs an error and leaves
 * the field unchanged.
 */
package com.melberix.ewalker.activity.message

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.Message

// ARouter looks this class up by name
class `MessageDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MessageDetailActivity
        substitute.message = if (null != serializationService) {
            serializationService!!.parseObject(substitute.intent.getStringExtra("message"), object : TypeWrapper<Message>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'message' in class 'MessageDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
            substitute.message
        }
    }
}
