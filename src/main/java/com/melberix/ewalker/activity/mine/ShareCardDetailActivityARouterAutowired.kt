/*
 * Fills ShareCardDetailActivity.mBean from the launching intent through ARouter's
 * SerializationService. inject looks the service up on every call and stores it in
 * serializationService. With a service, it parses the "data" string extra into a PersonalCard.
 * Without one, it logs an error and leaves mBean unchanged, and initView then uses an empty card.
 */
package com.melberix.ewalker.activity.mine

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.shareCard.PersonalCard

// Injects the "data" extra of the launching intent into mBean
class `ShareCardDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as ShareCardDetailActivity
    if (service != null) {
        substitute.mBean = service.parseObject(substitute.intent.getStringExtra("data"),
            object : TypeWrapper<PersonalCard>() {}.type)
    } else {
        Log.e("ARouter::", "You want automatic inject the field 'mBean' in class 'ShareCardDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
