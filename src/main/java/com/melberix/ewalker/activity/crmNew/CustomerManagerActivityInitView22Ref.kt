/*
 * Reference bound to a single CustomerManagerActivity for its selectLevelPopup field. get returns
 * the field from the receiver and set assigns it. Owner class, property name and getter signature
 * let Kotlin reflection identify the property.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.view.CustomListSelectedPopupView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CustomerManagerActivityInitView22Ref constructor(
  receiver: CustomerManagerActivity
) : MutablePropertyReference0(receiver) {
  override fun get(): Any? = (receiver as CustomerManagerActivity).selectLevelPopup

  /**
   * The cast is to the non-null CustomListSelectedPopupView type, so a null value throws instead
   * of clearing the field.
   */
  override fun set(value: Any?) {
    (receiver as CustomerManagerActivity).selectLevelPopup = value as CustomListSelectedPopupView
  }

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CustomerManagerActivity::class.java)

  override val name: String
    get() = "selectLevelPopup"

  override fun getSignature(): String = "getSelectLevelPopup()Lcom/melberix/ewalker/view/CustomListSelectedPopupView;"
}
