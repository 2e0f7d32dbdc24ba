/*
 * Bound, writable property reference to mFinanceHistory on one FinanceApplyThirdInfoActivity,
 * behaving the same as FinanceApplyThirdInfoActivityInitArguments1. get and set go through the
 * constructor's activity, and name, owner and signature describe the property for Kotlin
 * reflection.
 */
package com.melberix.ewalker.activity.finance

import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class FinanceApplyThirdInfoActivitySubmitData1(activity: FinanceApplyThirdInfoActivity) : MutablePropertyReference0(activity) {
  override fun get(): Any? {
    return (this.receiver as FinanceApplyThirdInfoActivity).mFinanceHistory
  }

  /**
   * Null, or any type other than ApplyFinanceInfoBean, fails the cast.
   */
  override fun set(value: Any?) {
    (this.receiver as FinanceApplyThirdInfoActivity).mFinanceHistory = value as ApplyFinanceInfoBean
  }

  override final val name: String
    get() {
      return "mFinanceHistory"
    }

  override final fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(FinanceApplyThirdInfoActivity::class.java)
  }

  override final fun getSignature(): String {
    return "getMFinanceHistory()Lcom/melberix/ewalker/bean/finance/ApplyFinanceInfoBean;"
  }

}
