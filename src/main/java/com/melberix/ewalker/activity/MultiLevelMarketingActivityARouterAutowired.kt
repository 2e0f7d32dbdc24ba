package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * <p>This class generate automatically by ARouter. It will be used for field&#39;s value autowired by sdk</p>
 *
 */
public class `MultiLevelMarketingActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as MultiLevelMarketingActivity
    // The field mTitle is filled from the extra keyed "title", not from its own name.
    target.mTitle = target.getIntent().getStringExtra("title")
  }
}
