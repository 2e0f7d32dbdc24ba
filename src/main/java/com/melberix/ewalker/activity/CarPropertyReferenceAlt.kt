/*
 * Mutable property reference to the car property of a given CarDetailActivity; every member
 * matches CarPropertyReference, so both read and write the same field.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.car.Car
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CarPropertyReferenceAlt(receiver: CarDetailActivity) : MutablePropertyReference0(receiver) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(CarDetailActivity::class.java)
    }

    override val name: String get() = "car"

    override fun getSignature(): String {
        return "getCar()Lcom/melberix/ewalker/bean/car/Car;"
    }

    /**
     * The receiver is cast on each call, so a receiver of another type fails here rather than at
     * construction.
     */
    override fun get(): Any {
        return (receiver as CarDetailActivity).car
    }

    /**
     * A null or non-Car value makes the cast throw, leaving the activity's car unchanged.
     */
    override fun set(value: Any?) {
        (receiver as CarDetailActivity).car = value as Car
    }
}
