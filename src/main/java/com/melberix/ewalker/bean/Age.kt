/*
 * Holds a storage count and a remark from JSON and makes them Parcelable.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Age(@SerializedName("storageNum")
               var storageNum: Int? = 0,
               @SerializedName("carAgeRemark")
               var carAgeRemark: String? = "") : Parcelable {

    /**
     * The nullable Int is written as a presence flag of 1 or 0, followed by the value only when it
     * is present, so null reads back as null rather than 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        storageNum?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(carAgeRemark)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Age> {
        override fun createFromParcel(parcel: Parcel): Age {
            // Reads the flag first and reads the value only when the flag is non-zero, then the
            // remark, in the same order as the write.
            return Age(if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Age?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Age> = Creator()
    }
}
