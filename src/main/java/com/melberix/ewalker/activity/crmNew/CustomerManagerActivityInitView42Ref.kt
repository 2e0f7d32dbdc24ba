/*
 * Bound property reference for the selectProbabilityPopup field of one CustomerManagerActivity.
 * get returns the receiver's current popup and set replaces it. Owner, name and the getter's JVM
 * signature expose the property's identity to Kotlin reflection.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.view.CustomListSelectedPopupView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CustomerManagerActivityInitView42Ref constructor(
  receiver: CustomerManagerActivity
) : MutablePropertyReference0(receiver) {
  override fun get(): Any? = (receiver as CustomerManagerActivity).selectProbabilityPopup

  /**
   * The argument is cast to a non-null CustomListSelectedPopupView, so passing null throws a cast
   * exception.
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
