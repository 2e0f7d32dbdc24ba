/*
 * Fills MultiChooseBrandActivity.mBrandList from the launching intent's "brandList" string extra.
 * inject fetches ARouter's SerializationService and, if one is registered, parses that extra as a
 * list of Brand; otherwise the field keeps its default and an error is logged.
 */
package com.melberix.ewalker.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.Brand

class `MultiChooseBrandActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MultiChooseBrandActivity?
        if (null != serializationService) {
            // The TypeWrapper subclass keeps the generic list type, so the parser knows the
            // element type.
            substitute!!.mBrandList = serializationService!!.parseObject(substitute.getIntent().getStringExtra("brandList"), object : TypeWrapper<ArrayList<Brand?>?>() {}.getType())
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mBrandList' in class 'MultiChooseBrandActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

    }
}
