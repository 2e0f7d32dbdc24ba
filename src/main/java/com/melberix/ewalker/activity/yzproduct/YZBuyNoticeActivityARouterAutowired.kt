/*
 * Fills YZBuyNoticeActivity.data from its launching intent: inject looks up a SerializationService
 * through ARouter, keeps it in a field, and passes the "data" string extra with the
 * YZProductOrderBean type to parseObject.
 */
package com.melberix.ewalker.activity.yzproduct

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean

class `YZBuyNoticeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    // The cast throws ClassCastException if target is any other class.
    val substitute = target as YZBuyNoticeActivity

    if (null != service) {
      // The anonymous TypeWrapper subclass keeps the generic type available at runtime for
      // parseObject.
      substitute.data = service.parseObject(substitute.intent.getStringExtra("data"), object : TypeWrapper<YZProductOrderBean>() {}.type)
    } else {
      // Without a service, data is left unchanged and only an error is logged.
      Log.e("ARouter::", "You want automatic inject the field 'data' in class 'YZBuyNoticeActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
