/*
 * Sets CarServicingRepairPlanDetailActivity.planId from the launching intent's "planId" string
 * extra whenever ARouter injects that activity.
 */
package com.melberix.ewalker.activity.carServicing

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CarServicingRepairPlanDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A target of any other type throws ClassCastException here.
    val substitute = target as CarServicingRepairPlanDetailActivity
    substitute.planId = substitute.intent.getStringExtra("planId")
  }
}
