/*
 * Copies the "nation" string extra from the launch intent into NationListActivity.nation. An
 * absent extra sets the field to null, overwriting any earlier value.
 */
package com.melberix.ewalker.activity.finance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NationListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as NationListActivity
    substitute.nation = substitute.intent.getStringExtra("nation")
  }
}
