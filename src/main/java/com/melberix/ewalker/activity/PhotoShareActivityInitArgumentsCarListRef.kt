/*
 * A bound, mutable reference to the carList property of the given PhotoShareActivity. get and set
 * go straight to that activity's field, and name, owner and signature describe it as a getter
 * returning java.util.ArrayList.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.CarImage
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import java.util.ArrayList

class InitArgumentsCarListRef(activity: PhotoShareActivity) : MutablePropertyReference0(activity) {
  override val name: String
    get() = "carList"

  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(PhotoShareActivity::class.java)

  override fun getSignature(): String = "getCarList()Ljava/util/ArrayList;"

  override fun get(): ArrayList<CarImage>? = (receiver as PhotoShareActivity).carList

  /**
   * Because of type erasure, the cast checks only that the value is an ArrayList or null. The
   * element types are not checked here.
   */
  @Suppress("UNCHECKED_CAST")
  override fun set(value: Any?) {
    (receiver as PhotoShareActivity).carList = value as ArrayList<CarImage>?
  }
}
