/*
 * Fills a LoanHomeFragment's data from its arguments when ARouter injects it: the "data" string is
 * parsed into a list of ShopOwnerInfo by the app's SerializationService, and when no such service
 * is registered only an error is logged.
 */
package com.melberix.ewalker.fragment.consumeLoans

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo

// ARouter finds this injector by the name "<fragment class>$$ARouter$$Autowired".
// It reads the fragment arguments; "data" is the JSON of withObject.
class `LoanHomeFragment$$ARouter$$Autowired` : ISyringe {
    /**
     * Looked up anew at the start of each inject call.
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LoanHomeFragment
        val args = substitute.arguments ?: return
        if (null != serializationService) {
            args.getString("data")?.let {
                // The anonymous TypeWrapper subclass hands the parser the full
                // ArrayList<ShopOwnerInfo> type; a missing key or a null parse leaves data as it
                // was.
                serializationService!!.parseObject<ArrayList<ShopOwnerInfo>?>(it, object : TypeWrapper<ArrayList<ShopOwnerInfo>>() {}.type)
            }?.let { substitute.data = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'data' in class 'LoanHomeFragment' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
