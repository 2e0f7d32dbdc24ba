/*
 * Property reference bound to one CustomerManagerActivity instance for its sortPopWindow field.
 * get and set read and write that field on the receiver. Owner, name and the JVM getter signature
 * describe the property to Kotlin reflection.
 */
package com.melberix.ewalker.activity.crmNew

import android.widget.ListPopupWindow
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CustomerManagerActivityInitTitle1Ref constructor(
  receiver: CustomerManagerActivity
) : MutablePropertyReference0(receiver) {
  override fun get(): Any? = (receiver as CustomerManagerActivity).sortPopWindow

  /**
   * The value is cast to a non-null ListPopupWindow, so passing null throws.
   */
  override fun set(value: Any?) {
    (receiver as CustomerManagerActivity).sortPopWindow = value as ListPopupWindow
  }

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CustomerManagerActivity::class.java)

  override val name: String
    get() = "sortPopWindow"

  override fun getSignature(): String = "getSortPopWindow()Landroid/widget/ListPopupWindow;"
}
