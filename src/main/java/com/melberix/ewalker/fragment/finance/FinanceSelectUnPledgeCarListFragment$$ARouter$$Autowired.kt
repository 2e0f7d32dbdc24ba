package com.melberix.ewalker.fragment.finance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<fragment class>$$ARouter$$Autowired".
// It reads the fragment arguments; absent ones keep the current values.
class `FinanceSelectUnPledgeCarListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FinanceSelectUnPledgeCarListFragment
        val args = substitute.arguments ?: return
        substitute.productNo = args.getString("productNo") ?: substitute.productNo
        substitute.productId = args.getString("productId") ?: substitute.productId
        substitute.carId = args.getString("carId") ?: substitute.carId
    }
}
