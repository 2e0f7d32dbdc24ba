/*
 * Wraps the activity's car field as a property; each set replaces the activity's car directly.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.car.Car

internal class InitArgumentsCarReference(private val activity: CarEntryFirstEditActivity) {
    var carField: Car
        get() = activity.car
        set(value) {
            activity.car = value
        }
}
