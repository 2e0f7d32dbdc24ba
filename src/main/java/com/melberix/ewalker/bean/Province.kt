/*
 * Describes one province from JSON (Gson matches the SerializedName keys) plus a status Boolean,
 * and sends it between Android components as a Parcelable. A Parcel stores values in sequence
 * without names, so writeToParcel and the Parcel constructor must keep the same field order, and
 * adding a field means changing both.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Province(
        @SerializedName("provinceCode")
        var provinceCode: String? = "",
        @SerializedName("provinceId")
        var provinceId: String? = "",
        @SerializedName("provinceInitial")
        var provinceInitial: String? = "",
        @SerializedName("provinceName")
        var provinceName: String? = "",
        @SerializedName("provincePinyin")
        var provincePinyin: String? = "",
        @SerializedName("provinceSeq")
        var provinceSeq: Int? = 0,
        @SerializedName("provinceState")
        var provinceState: Int? = 0,
        var status: Boolean = false
) : Parcelable {
    /**
     * readValue gives back null where writeValue wrote null, so provinceSeq and provinceState
     * survive as null; status is rebuilt from the 1/0 int.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            1 == source.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(provinceCode)
        dest.writeString(provinceId)
        dest.writeString(provinceInitial)
        dest.writeString(provinceName)
        dest.writeString(provincePinyin)
        dest.writeValue(provinceSeq)
        dest.writeValue(provinceState)
        dest.writeInt((if (this.status) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Province> = object : Parcelable.Creator<Province> {
            override fun createFromParcel(source: Parcel): Province {
                return Province(source)
            }

            override fun newArray(size: Int): Array<Province?> {
                return arrayOfNulls(size)
            }
        }
    }
}
