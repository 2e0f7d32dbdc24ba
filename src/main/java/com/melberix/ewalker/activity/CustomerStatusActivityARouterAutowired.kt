/*
 * Fills mStatusId and mType of a CustomerStatusActivity from its intent extras. Any other target
 * makes the cast throw ClassCastException.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the route extras into the fields of CustomerStatusActivity.
class `CustomerStatusActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation<SerializationService>(
        SerializationService::class.java)
    val substitute = target as com.melberix.ewalker.activity.CustomerStatusActivity
    // The default is the current mStatusId, or -1 when that is null. So a missing extra leaves -1,
    // which initArguments maps back to null.
    substitute.mStatusId = substitute.intent.getIntExtra("statusId", substitute.mStatusId ?: -1)
    substitute.mType = substitute.intent.getStringExtra("type")
  }
}
