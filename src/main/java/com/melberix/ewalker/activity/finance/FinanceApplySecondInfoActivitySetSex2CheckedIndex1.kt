/*
 * Property reference tied to a single FinanceApplySecondInfoActivity that gets and sets its
 * mFinanceHistory field. name, getOwner and getSignature describe that property to Kotlin
 * reflection.
 */
package com.melberix.ewalker.activity.finance

import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class FinanceApplySecondInfoActivitySetSex2CheckedIndex1(receiver: FinanceApplySecondInfoActivity) : MutablePropertyReference0(receiver) {
  override fun get() = (receiver as FinanceApplySecondInfoActivity).mFinanceHistory

  override fun set(value: Any?) {(receiver as FinanceApplySecondInfoActivity).mFinanceHistory = value as ApplyFinanceInfoBean}

  override val name: String get() = "mFinanceHistory"

  override fun getOwner(): KDeclarationContainer = FinanceApplySecondInfoActivity::class

  /**
   * Descriptor of the getter, which takes no arguments and returns ApplyFinanceInfoBean.
   */
  override fun getSignature(): String = "getMFinanceHistory()Lcom/melberix/ewalker/bean/finance/ApplyFinanceInfoBean;"
}
