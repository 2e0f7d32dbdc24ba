/*
 * Carries a stock count and a price remark, read from JSON by Gson through the SerializedName keys
 * and passed between Android components as a Parcelable.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("storageNum")
    var storageNum: Int? = 0,
    @SerializedName("priceRemark")
    var priceRemark: String? = ""
) : Parcelable {
    // A leading flag marks whether storageNum is present
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    )

    /**
     * Must match the Parcel constructor's read order: a null storageNum writes only 0 and then the
     * remark, while 5 writes 1, then 5, then the remark.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val storageNum = storageNum
        if (storageNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(storageNum)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(priceRemark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(parcel)
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }
}
