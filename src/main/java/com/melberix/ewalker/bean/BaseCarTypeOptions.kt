/*
 * Holds one car type option parsed by Gson and sent as a Parcelable, with a presence flag before
 * its nullable id. The unannotated status field is matched by Gson through its field name.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BaseCarTypeOptions(
        @SerializedName("carTypeId")
        var carTypeId: Int? = 0,
        @SerializedName("carTypeName")
        var carTypeName: String? = "其他",
        var status: Boolean=false
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt()==0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readInt()!=0
             ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a null id is written as a single 0 marker
        if(carTypeId!=null) parcel.writeInt(1)
        // This write serves as either the value or the null marker: id 3 writes 1, 3, and null
        // writes only 0. The constructor reads a 0 as null before it reads the name.
        parcel.writeInt(carTypeId?:0)
        parcel.writeString(carTypeName)
        parcel.writeInt(if (status)1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null name gives an empty string rather than the text "null". When the defaults apply, the
     * name is the non-empty default literal.
     */
    override fun toString(): String {
        return carTypeName?:""
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseCarTypeOptions> {
            override fun createFromParcel(parcel: Parcel): BaseCarTypeOptions {
                return BaseCarTypeOptions(parcel)
            }

            override fun newArray(size: Int): Array<BaseCarTypeOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
