/*
 * Fills StockAnalysisTurnoveDetailActivity.data from its launching intent. inject looks up
 * ARouter's SerializationService and parses the "data" string extra into a StockAnalysisListBean.
 * When no such service is registered, it logs an error and leaves the field unchanged.
 */
package com.melberix.ewalker.activity.stockanalysis

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.stockanalysis.StockAnalysisListBean

class `StockAnalysisTurnoveDetailActivity$$ARouter$$Autowired` : ISyringe {
    // 定义一个序列化服务进行对象的反序列化，比如从json字符串到对象
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        run {
            // The cast fails for any target other than StockAnalysisTurnoveDetailActivity,
            // including null.
            val substitute = target as StockAnalysisTurnoveDetailActivity
            if (null != serializationService) {
                // 尝试为该对象属性注入数据
                substitute.data = serializationService!!.parseObject(
                    substitute.intent.getStringExtra("data"),
                    object : TypeWrapper<StockAnalysisListBean?>() {}.type
                )
            } else {
                // 如果注入失败输出错误信息
                Log.e("ARouter::", "You want automatic inject the field 'data' in class 'StockAnalysisTurnoveDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
            }
        }
    }
}
