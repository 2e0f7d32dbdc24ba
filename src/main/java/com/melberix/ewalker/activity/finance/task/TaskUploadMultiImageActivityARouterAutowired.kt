/*
 * Fills TaskUploadMultiImageActivity's route fields from its launching intent when ARouter injects
 * it. selectedImages arrives as a serialized string and is parsed into a List<ImageModel> through
 * the app's SerializationService; without that service the field keeps its default and an error is
 * logged. The other fields read plain extras, and absent booleans and ints keep the activity's
 * current values.
 */
package com.melberix.ewalker.activity.finance.task

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.ImageModel

class `TaskUploadMultiImageActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as TaskUploadMultiImageActivity
        if (service != null) {
            substitute.selectedImages = service.parseObject(
                    substitute.intent.getStringExtra("selectedImages"),
                    object : TypeWrapper<List<ImageModel>>() {}.type) as List<ImageModel>?
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'selectedImages' in class 'TaskUploadMultiImageActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // tag and title have no fallback, so a missing extra sets them to null, which checkData
        // and initTitle handle with their null defaults.
        substitute.tag = substitute.intent.getStringExtra("tag")
        substitute.title = substitute.intent.getStringExtra("title")
        substitute.isEditable = substitute.intent.getBooleanExtra("isEditable", substitute.isEditable)
        substitute.imageCount = substitute.intent.getIntExtra("imageCount", substitute.imageCount)
        substitute.selectImgMode = substitute.intent.getIntExtra("selectImgMode", substitute.selectImgMode)
        substitute.isAddWaterMark = substitute.intent.getBooleanExtra("isAddWaterMark", substitute.isAddWaterMark)
    }
}
