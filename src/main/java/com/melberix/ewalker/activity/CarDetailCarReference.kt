/*
 * Exposes CarDetailActivity's car property as a Kotlin mutable property reference, so it can be
 * read and written through the reflection API with the wrapped activity as receiver.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.car.Car
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CarDetailCarReference(activity: CarDetailActivity) : MutablePropertyReference0(activity) {

    override fun get(): Any? = (receiver as CarDetailActivity).car

    /**
     * The value is cast to Car, so passing null or another type throws.
     */
    override fun set(value: Any?) {
        (receiver as CarDetailActivity).car = value as Car
    }

    override val name: String
        get() = "car"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CarDetailActivity::class.java)

    override fun getSignature(): String = "getCar()Lcom/melberix/ewalker/bean/car/Car;"

}
