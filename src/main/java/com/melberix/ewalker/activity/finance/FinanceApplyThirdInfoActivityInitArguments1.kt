/*
 * Bound, writable property reference to mFinanceHistory on one FinanceApplyThirdInfoActivity. get
 * reads the field from the activity given to the constructor and set writes it back, while name,
 * owner and signature describe the property for Kotlin reflection.
 */
package com.melberix.ewalker.activity.finance

import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class FinanceApplyThirdInfoActivityInitArguments1(activity: FinanceApplyThirdInfoActivity) : MutablePropertyReference0(activity) {
  override fun get(): Any? {
    return (this.receiver as FinanceApplyThirdInfoActivity).mFinanceHistory
  }

  /**
   * A null value, or one that is not an ApplyFinanceInfoBean, fails the cast instead of being
   * stored.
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
