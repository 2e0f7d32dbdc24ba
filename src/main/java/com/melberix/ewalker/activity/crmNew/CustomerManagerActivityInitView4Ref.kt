/*
 * Reference bound to one CustomerManagerActivity for its selectProbabilityPopup field. get and set
 * act on that receiver. The owner class, property name and getter signature let Kotlin reflection
 * describe the property.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.view.CustomListSelectedPopupView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CustomerManagerActivityInitView4Ref constructor(
  receiver: CustomerManagerActivity
) : MutablePropertyReference0(receiver) {
  override fun get(): Any? = (receiver as CustomerManagerActivity).selectProbabilityPopup

  /**
   * Setting null fails, because the value is cast to the non-null CustomListSelectedPopupView type
   * before assignment.
   */
  override fun set(value: Any?) {
    (receiver as CustomerManagerActivity).selectProbabilityPopup = value as
        CustomListSelectedPopupView
  }

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CustomerManagerActivity::class.java)

  override val name: String
    get() = "selectProbabilityPopup"

  override fun getSignature(): String =
      "getSelectProbabilityPopup()Lcom/melberix/ewalker/view/CustomListSelectedPopupView;"
}
