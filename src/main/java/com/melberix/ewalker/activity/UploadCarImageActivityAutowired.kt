/*
 * Fills UploadCarImageActivity's routed fields from its launch intent. selectedImages is parsed
 * from a JSON string through the router's SerializationService; the remaining fields are read
 * directly from the extras.
 */
package com.melberix.ewalker.activity

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.CarImageModel

class `UploadCarImageActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as UploadCarImageActivity
    // Without a registered SerializationService, selectedImages keeps its default empty list and
    // an error is logged.
    if (null != serializationService) {
      substitute.selectedImages = serializationService!!.parseObject<MutableList<CarImageModel>>(substitute.intent.getStringExtra("selectedImages"), object : TypeWrapper<List<CarImageModel>>(){}.getType()
       )
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'selectedImages' in class 'UploadCarImageActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    substitute.mEditable = substitute.intent.getBooleanExtra("editable", substitute.mEditable)
    // A missing extra sets title and shopShortName to null, while editable keeps its current
    // value.
    substitute.title = substitute.intent.getStringExtra("title")
    substitute.shopShortName = substitute.intent.getStringExtra("shopShortName")
  }
}
