/*
 * Copies the launch extras into a PhotoSkipActivity, parsing the imagesList extra from a JSON
 * string and reading position and isShow directly.
 */
package com.melberix.ewalker.activity

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name and fills the activity from the intent extras
class `PhotoSkipActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PhotoSkipActivity
        // Parsing needs a SerializationService registered with ARouter; without one, an error is
        // logged and imagesList keeps its current value, null by default.
        substitute.imagesList = if (null != serializationService) {
            // The anonymous TypeWrapper subclass captures the ArrayList<String> generic type,
            // which would otherwise be erased at runtime.
            serializationService!!.parseObject<ArrayList<String>>(substitute.intent.getStringExtra("imagesList"), object :
                    TypeWrapper<ArrayList<String>>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'imagesList' in class 'PhotoSkipActivity' , then you should implement 'SerializationService' to support object auto inject!")
            substitute.imagesList
        }
        // Missing extras fall back to the current field values, which are 0 and true by default.
        substitute.position = substitute.intent.getIntExtra("position", substitute.position);
        substitute.showSave = substitute.intent.getBooleanExtra("isShow", substitute.showSave);
    }
}
