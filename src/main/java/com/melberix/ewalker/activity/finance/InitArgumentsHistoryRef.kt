/*
 * Exposes mFinanceHistory of one FinanceApplyFirstInfoActivity as a mutable property reference.
 * get reads the field, set casts the value and assigns it, and name, owner and signature describe
 * that property.
 */
package com.melberix.ewalker.activity.finance

import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InitArgumentsHistoryRef(activity: FinanceApplyFirstInfoActivity) : MutablePropertyReference0(activity) {
    /**
     * Reading before initArguments assigns the field throws, as for any unset lateinit.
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
