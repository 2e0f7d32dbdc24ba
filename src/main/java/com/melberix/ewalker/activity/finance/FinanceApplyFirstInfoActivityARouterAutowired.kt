/*
 * Fills the routed fields of FinanceApplyFirstInfoActivity from its intent. Each of the three
 * booleans reads its extra and keeps the field's current value when the extra is absent.
 * netCacheData is parsed from the data string extra through the SerializationService found via
 * ARouter. Without that service the field is left as it was and an error is logged.
 */
package com.melberix.ewalker.activity.finance

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean

internal class `FinanceApplyFirstInfoActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Looked up again on every inject call.
     */
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as FinanceApplyFirstInfoActivity
        substitute.mEditable = substitute.intent.getBooleanExtra("editable", substitute.mEditable)
        substitute.isUseCache = substitute.intent.getBooleanExtra("isUseCache", substitute.isUseCache)
        substitute.mIsInsert = substitute.intent.getBooleanExtra("insert", substitute.mIsInsert)
        if (null != serializationService) {
            // Parses the data string extra into an ApplyFinanceInfoBean.
            substitute.netCacheData = serializationService!!.parseObject(substitute.intent.getStringExtra("data"), object : TypeWrapper<ApplyFinanceInfoBean>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'netCacheData' in class 'FinanceApplyFirstInfoActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
