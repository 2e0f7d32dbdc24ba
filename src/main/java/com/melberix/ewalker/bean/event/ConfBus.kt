/*
 * Holds a car model ID, a car ID and a string-to-string map, and makes them Parcelable.
 * writeToParcel writes both IDs, then the map size, then each key followed by its value; the
 * parcel constructor reads fields back in exactly that order, so both must change together.
 */
package com.melberix.ewalker.bean.event

import android.os.Parcel
import android.os.Parcelable

class ConfBus(
    var confModeId: String = "",//车模ID
    var confCarId: String = "",//车ID
    var conf: MutableMap<String, String> = mutableMapOf()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        mutableMapOf<String, String>().also { map ->
            val size = parcel.readInt()
            repeat(size) {
                map[parcel.readString()] = parcel.readString()
            }
        }

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(confModeId)
        parcel.writeString(confCarId)
        // The count tells the reading constructor how many key/value pairs follow.
        parcel.writeInt(conf.size)
        conf.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfBus> {
        override fun createFromParcel(parcel: Parcel): ConfBus {
            return ConfBus(parcel)
        }

        override fun newArray(size: Int): Array<ConfBus?> {
            return arrayOfNulls(size)
        }
    }

}
