package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.CarBaseParam

/**
 * <p>This class generate automatically by ARouter. It will be used for field&#39;s value autowired by sdk</p>
 *
 */
public class `OutColorActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as OutColorActivity
    // carBaseParam is read as a Parcelable from the extra with the same name.
    target.carBaseParam = target.getIntent().getParcelableExtra<CarBaseParam>("carBaseParam")
    // chooseColor is read from the extra keyed "color", which differs from the field name.
    target.chooseColor = target.getIntent().getStringExtra("color")
  }
}
