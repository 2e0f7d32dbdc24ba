/*
 * Bound, mutable property reference to the carBaseParam property of one CarEntryFirstEditActivity.
 * Reads and writes go straight through the receiver given to the constructor. The name, signature
 * and owner describe that property to Kotlin reflection.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.CarBaseParam
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/* synthetic */ class CarBaseParamPropertyReference1(activity: CarEntryFirstEditActivity) : MutablePropertyReference0( activity) {
    override fun get(): Any {
      return (receiver as CarEntryFirstEditActivity).carBaseParam
    }

    /**
     * The value is cast to CarBaseParam, so null or any other type throws an exception instead of
     * being stored.
     */
    override fun set(value: Any?) {(receiver as CarEntryFirstEditActivity).carBaseParam = value as CarBaseParam
    }

    override val name: String get() {
      return "carBaseParam"
    }

    override fun getSignature(): String {
      return "getCarBaseParam()Lcom/melberix/ewalker/bean/CarBaseParam;"
    }

    override fun getOwner(): KDeclarationContainer {
      return Reflection.getOrCreateKotlinClass(CarEntryFirstEditActivity::class.java)
    }

}
