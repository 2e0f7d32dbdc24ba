/*
 * Fills a CustomerChannelActivity from its intent: "channel" goes into mCurrentChannel,
 * "fromClassName" into mFromClassName and the "add_all" boolean into mIsAll, and each field keeps
 * its value when its extra is missing. mTitle takes "add_title" directly, so it becomes null when
 * that extra is absent.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerChannelActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CustomerChannelActivity
    substitute.mCurrentChannel = substitute.intent.getStringExtra("channel") ?: substitute.mCurrentChannel
    substitute.mFromClassName = substitute.intent.getStringExtra("fromClassName") ?: substitute.mFromClassName
    substitute.mIsAll = substitute.intent.getBooleanExtra("add_all", substitute.mIsAll)
    substitute.mTitle = substitute.intent.getStringExtra("add_title")
  }
}
