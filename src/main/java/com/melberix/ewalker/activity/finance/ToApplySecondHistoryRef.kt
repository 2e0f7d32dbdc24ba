/*
 * Presents mFinanceHistory of the passed FinanceApplyFirstInfoActivity as a mutable property
 * reference. get and set work on the activity's field, while name, owner and signature report the
 * property.
 */
package com.melberix.ewalker.activity.finance

import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ToApplySecondHistoryRef(historyRef:FinanceApplyFirstInfoActivity) : MutablePropertyReference0(historyRef) {
    /**
     * Reading throws if the activity has not yet assigned mFinanceHistory, and set rejects
     * non-bean values.
     */
    override fun get() = (receiver as FinanceApplyFirstInfoActivity).mFinanceHistory
    override fun set(value: Any?) {
        (receiver as FinanceApplyFirstInfoActivity).mFinanceHistory = value as ApplyFinanceInfoBean
    }

    override val name: String
        get() = "mFinanceHistory"
    override fun getOwner(): KDeclarationContainer =
            Reflection.getOrCreateKotlinClass(FinanceApplyFirstInfoActivity::class.java)
    override fun getSignature(): String =
            "getMFinanceHistory()Lcom/melberix/ewalker/bean/finance/ApplyFinanceInfoBean;"
}
