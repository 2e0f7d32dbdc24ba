/*
 * Passes reads and writes of mTypeField straight to the activity's mType.
 */
package com.melberix.ewalker.activity

internal class MTypeReference(private val activity: CarEntryFirstEditActivity) {
    var mTypeField: String
        get() = activity.mType
        set(value) {
            activity.mType = value
        }
}
