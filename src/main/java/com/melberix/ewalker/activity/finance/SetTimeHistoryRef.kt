/*
 * Wraps mFinanceHistory of a given FinanceApplyFirstInfoActivity in a mutable property reference.
 * Reads and writes go straight to the activity's field, and name, owner and signature identify
 * that property.
 */
package com.melberix.ewalker.activity.finance

import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SetTimeHistoryRef(activity: FinanceApplyFirstInfoActivity) : MutablePropertyReference0(activity) {
    override fun get() = (receiver as FinanceApplyFirstInfoActivity).mFinanceHistory
    /**
     * A value that is not an ApplyFinanceInfoBean, including null, makes this cast throw.
     */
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
