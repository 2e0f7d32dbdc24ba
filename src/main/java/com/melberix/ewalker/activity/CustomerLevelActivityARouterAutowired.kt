/*
 * Reads the extras from the target's intent and writes them straight into its public fields. Any
 * target other than a CustomerLevelActivity makes the cast throw ClassCastException.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the route extras into the fields of CustomerLevelActivity.
class `CustomerLevelActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation<SerializationService>(
        SerializationService::class.java)
    val substitute = target as com.melberix.ewalker.activity.CustomerLevelActivity
    substitute.mCurrentLevel = substitute.intent.getStringExtra("customer_level")
    substitute.mFromClassName = substitute.intent.getStringExtra("fromClassName")
    // Passing the current mIsAll as the default keeps false when "add_all" is absent. The string
    // extras above become null when missing.
    substitute.mIsAll = substitute.intent.getBooleanExtra("add_all", substitute.mIsAll)
  }
}
