package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.event.CarStateBus

// ARouter resolves this class by the name "<Activity>$$ARouter$$Autowired": the list's type and
// its filter state ("carState", an object extra) as CarListActivity passes them.
class `CarStatusActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val substitute = `object` as CarStatusActivity
        substitute.intent.getStringExtra("type")?.let { substitute.mType = it }
        substitute.intent.getStringExtra("carState")?.let {
            substitute.bus = ARouter.getInstance().navigation(SerializationService::class.java).parseObject(it, CarStateBus::class.java)
        }
    }
}
