/*
 * A bound, mutable reference to the carString property of the PhotoShareActivity passed in. get
 * and set read and write that activity's field, and name, owner and signature identify the
 * property to reflection.
 */
package com.melberix.ewalker.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class InitArgumentsCarStringRef(activity: PhotoShareActivity) : MutablePropertyReference0(activity) {
  override val name: String
    get() = "carString"

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(PhotoShareActivity::class.java)

  override fun getSignature(): String = "getCarString()Ljava/lang/String;"

  override fun get(): String? = (receiver as PhotoShareActivity).carString

  /**
   * A null value is stored as is, and a value that is not a String throws ClassCastException.
   */
  override fun set(value: Any?) {
    (receiver as PhotoShareActivity).carString = value as String?
  }
}
