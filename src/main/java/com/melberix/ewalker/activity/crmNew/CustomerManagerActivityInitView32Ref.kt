/*
 * Reference bound to one CustomerManagerActivity for its selectStatePopup field. get reads the
 * field from the receiver and set writes it. Owner class, name and getter signature describe the
 * property to Kotlin reflection.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.view.CustomListSelectedPopupView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CustomerManagerActivityInitView32Ref constructor(
  receiver: CustomerManagerActivity
) : MutablePropertyReference0(receiver) {
  override fun get(): Any? = (receiver as CustomerManagerActivity).selectStatePopup

  /**
   * The value is cast to a non-null CustomListSelectedPopupView, so a null argument throws.
   */
  override fun set(value: Any?) {
    (receiver as CustomerManagerActivity).selectStatePopup = value as CustomListSelectedPopupView
  }

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CustomerManagerActivity::class.java)

  override val name: String
    get() = "selectStatePopup"

  override fun getSignature(): String = "getSelectStatePopup()Lcom/melberix/ewalker/view/CustomListSelectedPopupView;"
}
