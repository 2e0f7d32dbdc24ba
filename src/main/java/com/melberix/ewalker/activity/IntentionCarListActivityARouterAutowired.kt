/*
 * Copies the "intentionId" string extra of the activity's launch intent into
 * IntentionCarListActivity.intentionId when ARouter injects that object.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `IntentionCarListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if any other type is passed in.
    val substitute = `object` as IntentionCarListActivity
    substitute.intentionId = substitute.intent.getStringExtra("intentionId")
  }
}
