/*
 * Bound, mutable property reference to the editCar property of a CarEntryFirstEditActivity. It
 * reads and writes that property through the receiver given to the constructor. For Kotlin
 * reflection it reports the property's name, its JVM getter signature and its owning class.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.car.Car
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/* synthetic */ class EditCarPropertyReference(activity: CarEntryFirstEditActivity) : MutablePropertyReference0( activity) {
    override fun get(): Any {
      return (receiver as CarEntryFirstEditActivity).editCar
    }

    /**
     * The cast to Car throws on null or on any other type.
     */
    override fun set(value: Any?) {(receiver as CarEntryFirstEditActivity).editCar = value as Car
    }

    override val name: String get() {
      return "editCar"
    }

    override fun getSignature(): String {
      return "getEditCar()Lcom/melberix/ewalker/bean/car/Car;"
    }

    override fun getOwner(): KDeclarationContainer {
      return Reflection.getOrCreateKotlinClass(CarEntryFirstEditActivity::class.java)
    }

}
