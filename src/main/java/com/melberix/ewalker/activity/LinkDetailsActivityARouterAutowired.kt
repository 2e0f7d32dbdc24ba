/*
 * Copies route extras into LinkDetailsActivity when ARouter injects it. activityId comes from the
 * "activityId" string extra, and isTransaction from the "isTransaction" boolean extra.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LinkDetailsActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as LinkDetailsActivity
    substitute.activityId = substitute.intent.getStringExtra("activityId")
    // The field's current value is the default, so if the extra is missing, isTransaction keeps
    // its initial false.
    substitute.isTransaction = substitute.intent.getBooleanExtra("isTransaction", substitute.isTransaction)
  }
}
