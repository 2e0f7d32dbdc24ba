/*
 * Mutable property reference to the car property of a given CarDetailActivity, reading and writing
 * it through the receiver passed to the constructor.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.car.Car
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CarPropertyReference(receiver: CarDetailActivity) : MutablePropertyReference0(receiver) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(CarDetailActivity::class.java)
    }

    override val name: String get() = "car"

    /**
     * JVM descriptor of the car getter, which takes no arguments and returns a Car.
     */
    override fun getSignature(): String {
        return "getCar()Lcom/melberix/ewalker/bean/car/Car;"
    }

    override fun get(): Any {
        return (receiver as CarDetailActivity).car
    }

    /**
     * A null or non-Car value makes the cast throw before the activity is touched.
     */
    override fun set(value: Any?) {
        (receiver as CarDetailActivity).car = value as Car
    }
}
