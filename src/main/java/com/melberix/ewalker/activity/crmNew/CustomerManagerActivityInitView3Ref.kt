/*
 * Mutable reference tied to a single activity's selectStatePopup field. get and set read and write
 * that field on the receiver. The owner, property name and JVM getter signature identify the
 * property to Kotlin reflection.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.view.CustomListSelectedPopupView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CustomerManagerActivityInitView3Ref constructor(
  receiver: CustomerManagerActivity
) : MutablePropertyReference0(receiver) {
  override fun get(): Any? = (receiver as CustomerManagerActivity).selectStatePopup

  /**
   * Null cannot be stored through this setter, because the cast targets the non-null popup type
   * and throws.
   */
  override fun set(value: Any?) {
    (receiver as CustomerManagerActivity).selectStatePopup = value as CustomListSelectedPopupView
  }

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CustomerManagerActivity::class.java)

  override val name: String
    get() = "selectStatePopup"

  override fun getSignature(): String = "getSelectStatePopup()Lcom/melberix/ewalker/view/CustomListSelectedPopupView;"
}
