/*
 * Copies launch extras from the activity's Intent into the fields of an UploadMultiImageActivity
 * when ARouter calls inject with that activity. The image list arrives as a string extra. A
 * SerializationService, looked up on every call, parses it into List<ImageModel>; if no service is
 * found, an error is logged and the field keeps its value. Missing editable or imageCount extras
 * keep the current field values, while missing tag or title extras set those fields to null.
 */
package com.melberix.ewalker.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.ImageModel

class `UploadMultiImageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as UploadMultiImageActivity
        if (null != serializationService) {
            substitute.selectedImages = serializationService!!.parseObject(substitute.intent.getStringExtra("selectedImages"), object : TypeWrapper<List<ImageModel>>() {}.type)
        } else {
            Log.e("ARouter::","You want automatic inject the field 'selectedImages' in class 'UploadMultiImageActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.mEditable = substitute.getIntent().getBooleanExtra("editable", substitute.mEditable)
        substitute.tag = substitute.getIntent().getStringExtra("tag")
        substitute.title = substitute.getIntent().getStringExtra("title")
        substitute.imageCount = substitute.getIntent().getIntExtra("imageCount", substitute.imageCount)
    }
}
