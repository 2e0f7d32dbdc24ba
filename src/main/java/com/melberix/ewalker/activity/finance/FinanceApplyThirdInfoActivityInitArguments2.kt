/*
 * Bound, writable property reference to selectOfficeHouseType on one
 * FinanceApplyThirdInfoActivity. It reads and writes the field of the activity given to the
 * constructor, and name, owner and the getter signature describe it for Kotlin reflection.
 */
package com.melberix.ewalker.activity.finance

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class FinanceApplyThirdInfoActivityInitArguments2(activity: FinanceApplyThirdInfoActivity) : MutablePropertyReference0(activity) {
  override fun get(): Any? {
    return (this.receiver as FinanceApplyThirdInfoActivity).selectOfficeHouseType
  }

  /**
   * Only a non-null String is accepted; anything else fails the cast.
   */
  override fun set(value: Any?) {
    (this.receiver as FinanceApplyThirdInfoActivity).selectOfficeHouseType = value as String
  }

  override final val name: String
    get() {
      return "selectOfficeHouseType"
    }

  override final fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(FinanceApplyThirdInfoActivity::class.java)
  }

  override final fun getSignature(): String {
    return "getSelectOfficeHouseType()Ljava/lang/String;"
  }

}
