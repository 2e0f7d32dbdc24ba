/*
 * Describes one colour choice that Gson reads from JSON and Android passes around as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. The
 * unannotated state field is matched by Gson through its field name.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BaseCarColorOption(

        @SerializedName("colorCode")
        var colorCode: String? = "",
        @SerializedName("colorId")
        var colorId: Int?=0,
        @SerializedName("colorIn")
        var colorIn: Int?=0,
        @SerializedName("colorName")
        var colorName: String? = "",
        @SerializedName("colorOut")
        var colorOut: Int?=0,
        var state: Boolean=false

) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each nullable Int follows a
     * presence flag, and a flag of 0 gives null without reading a value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt()==0) null else parcel.readInt(),
            if (parcel.readInt()==0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt()==0) null else parcel.readInt(),
            parcel.readInt()!=0) {
    }

    /**
     * Each nullable Int is written as a flag and then its value: colorId 5 becomes 1, 5, and null
     * becomes only 0. Adding a field means changing both this method and the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(colorCode)
        if(colorId!=null) {
            parcel.writeInt(1)
            parcel.writeInt(colorId!!)
        }else{
            parcel.writeInt(0)
        }

        if(colorIn!=null) {
            parcel.writeInt(1)
            parcel.writeInt(colorIn!!)
        }else{
            parcel.writeInt(0)
        }

        parcel.writeString(colorName)

        if(colorOut!=null) {
            parcel.writeInt(1)
            parcel.writeInt(colorOut!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeInt(if (state)1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseCarColorOption> {
            override fun createFromParcel(parcel: Parcel): BaseCarColorOption {
                return BaseCarColorOption(parcel)
            }

            override fun newArray(size: Int): Array<BaseCarColorOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
