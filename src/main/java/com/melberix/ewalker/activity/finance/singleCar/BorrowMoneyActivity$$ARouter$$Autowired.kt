/*
 * Copies the launch extras of a BorrowMoneyActivity into its fields when ARouter calls inject on
 * it. String fields fall back to their current value through the elvis operator. Boolean and int
 * fields pass their current value as the getXxxExtra default, so a missing extra changes nothing.
 * dataModel is the only field read as JSON, and it needs the SerializationService looked up at the
 * start of inject.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.finance.singleFinance.FinanceSingleCarModel

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired".
// Absent extras keep the current values.
class `BorrowMoneyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is given any target other than a
        // BorrowMoneyActivity.
        val substitute = target as BorrowMoneyActivity
        // The fields carry no @Autowired; the keys are the ones every caller passes.
        substitute.mTitle = substitute.intent.getStringExtra("title") ?: substitute.mTitle
        substitute.editable = substitute.intent.getBooleanExtra("editable", substitute.editable)
        substitute.isUpdate = substitute.intent.getBooleanExtra("isUpdate", substitute.isUpdate)
        substitute.orderId = substitute.intent.getStringExtra("orderId") ?: substitute.orderId
        if (null != serializationService) {
            substitute.intent.getStringExtra("data")?.let {
                // If the "data" extra is missing or parses to null, the assignment is skipped and
                // dataModel keeps its value. The anonymous TypeWrapper subclass carries the
                // generic type to the parser.
                serializationService!!.parseObject<FinanceSingleCarModel?>(it, object : TypeWrapper<FinanceSingleCarModel>() {}.type)
            }?.let { substitute.dataModel = it }
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'dataModel' in class 'BorrowMoneyActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.rateLendingQuotaMaxOne = substitute.intent.getIntExtra("rateBorrowPeriodMaxOne", substitute.rateLendingQuotaMaxOne)
        substitute.rateLendingQuotaMinOne = substitute.intent.getIntExtra("rateBorrowPeriodMinOne", substitute.rateLendingQuotaMinOne)
    }
}
