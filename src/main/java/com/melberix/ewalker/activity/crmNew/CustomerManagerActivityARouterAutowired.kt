/*
 * Fills the activity's title and manager type from the launching Intent's extras whenever ARouter
 * calls inject with a CustomerManagerActivity. It first asks ARouter for a SerializationService.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerManagerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a CustomerManagerActivity. Any other object, or null, makes this cast
    // throw.
    val substitute = target as CustomerManagerActivity
    substitute.mTitle = substitute.getIntent().getStringExtra("title")
    // When the Intent has no "type" extra, getIntExtra returns the current mManagerType, so that
    // field keeps its existing value.
    substitute.mManagerType = substitute.getIntent().getIntExtra("type", substitute.mManagerType)
  }
}
