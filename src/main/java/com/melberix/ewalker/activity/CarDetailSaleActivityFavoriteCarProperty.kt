/*
 * Lets Kotlin reflection treat the activity's car as a mutable property. The name, owner class and
 * JVM getter signature describe it, and get and set go straight to car on the receiver cast to
 * CarDetailSaleActivity.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.car.Car

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound reference to CarDetailSaleActivity.car
internal class CarDetailSaleActivityFavoriteCarProperty(receiver : CarDetailSaleActivity) : MutablePropertyReference0(receiver) {
    override val name: String get() = "car"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CarDetailSaleActivity::class.java)
    override fun getSignature(): String = "getCar()Lcom/melberix/ewalker/bean/car/Car;"
    override fun get(): kotlin.Any? = (receiver as CarDetailSaleActivity).car

    /**
     * A null value fails the cast to the non-null Car type and throws.
     */
    override fun set(value: kotlin.Any?) {
        (receiver as CarDetailSaleActivity).car = value as Car
    }
}
