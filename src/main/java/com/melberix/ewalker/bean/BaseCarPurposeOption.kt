/*
 * Pairs an integer key with its display text, which Gson reads from JSON. It is sent as a
 * Parcelable whose write order and read order must match.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BaseCarPurposeOption(
        @SerializedName("purposeKey")
        var purposeKey: Int? = null,
        @SerializedName("purposeValue")
        var purposeValue: String? = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString())


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a null key is written as a single 0 marker
        if (purposeKey != null) parcel.writeInt(1)
        // This one write is the value when the key exists and the absence marker when it is null.
        // Key 7 writes 1, 7; key 0 writes 1, 0; null writes only 0, which the constructor's flag
        // check turns back into null.
        parcel.writeInt(purposeKey ?: 0)
        parcel.writeString(purposeValue)
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null purposeValue gives an empty string rather than the text "null".
     */
    override fun toString(): String {
        return purposeValue ?: ""
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseCarPurposeOption> {
            override fun createFromParcel(parcel: Parcel): BaseCarPurposeOption {
                return BaseCarPurposeOption(parcel)
            }

            override fun newArray(size: Int): Array<BaseCarPurposeOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
