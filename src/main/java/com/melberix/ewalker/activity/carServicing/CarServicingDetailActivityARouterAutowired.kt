/*
 * Fills CarServicingDetailActivity.data from the intent's "data" string extra, parsing it into a
 * CarServicingListBean with ARouter's SerializationService. If that service is absent, the field
 * keeps its value and an error is logged.
 */
package com.melberix.ewalker.activity.carServicing

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.carServicing.CarServicingListBean

class `CarServicingDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as CarServicingDetailActivity
    if (null != service) {
      // The anonymous TypeWrapper subclass keeps the full bean type available to the parser.
      substitute.data = service.parseObject(substitute.intent.getStringExtra("data"), object : TypeWrapper<CarServicingListBean>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'data' in class 'CarServicingDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
