/*
 * Property view of the activity's carBaseParam; every read and write goes directly to that
 * activity field.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.CarBaseParam

internal class OnClickCarBaseParamReference2(private val activity: CarEntryFirstEditActivity) {
    var carBaseParamField: CarBaseParam
        get() = activity.carBaseParam
        set(value) {
            activity.carBaseParam = value
        }
}
