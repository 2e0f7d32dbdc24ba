/*
 * Exposes the activity's carLog as a property, so reads and writes always hit the activity's
 * current field.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.CarLog

internal class CarLogReference(private val activity: CarEntryFirstEditActivity) {
    var carLogField: CarLog
        get() = activity.carLog
        set(value) {
            activity.carLog = value
        }
}
