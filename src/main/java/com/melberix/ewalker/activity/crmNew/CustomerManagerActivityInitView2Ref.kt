/*
 * Bound mutable reference to the selectLevelPopup field of one CustomerManagerActivity. get and
 * set work on that receiver. The owner, name and getter signature report the property's identity
 * to Kotlin reflection.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.view.CustomListSelectedPopupView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CustomerManagerActivityInitView2Ref constructor(
  receiver: CustomerManagerActivity
) : MutablePropertyReference0(receiver) {
  override fun get(): Any? = (receiver as CustomerManagerActivity).selectLevelPopup

  /**
   * Assigning null fails the cast to the non-null CustomListSelectedPopupView type and throws.
   */
  override fun set(value: Any?) {
    (receiver as CustomerManagerActivity).selectLevelPopup = value as CustomListSelectedPopupView
  }

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CustomerManagerActivity::class.java)

  override val name: String
    get() = "selectLevelPopup"

  override fun getSignature(): String = "getSelectLevelPopup()Lcom/melberix/ewalker/view/CustomListSelectedPopupView;"
}
