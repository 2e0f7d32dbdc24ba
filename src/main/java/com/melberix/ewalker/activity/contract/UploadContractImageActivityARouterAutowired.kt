/*
 * Fills UploadContractImageActivity.selectedImages from the launching intent. The "selectedImages"
 * extra is a serialized string that ARouter's SerializationService parses into a list of
 * ImageModel.
 */
package com.melberix.ewalker.activity.contract

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.ImageModel

class `UploadContractImageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // The service is looked up on each inject call. Without one, the field keeps its default
        // and only an error is logged.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UploadContractImageActivity
        if (null != serializationService) {
            // A null parse result keeps the existing value.
            substitute.selectedImages =
                serializationService!!.parseObject(
                    substitute.intent.getStringExtra("selectedImages"),
                    object : TypeWrapper<List<ImageModel>?>() {}.type
                ) as List<ImageModel>?
                ?: substitute.selectedImages
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'selectedImages' in class 'UploadContractImageActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
