/*
 * Holds one market record that Gson fills from JSON keys and that Android can pass between
 * components as a Parcelable, while also acting as an item for a multi-type list adapter. The
 * private Parcel constructor reads fields in exactly the order writeToParcel writes them, so the
 * two must be changed together. Equality and hashing look only at marketId, so two markets with
 * the same id but different names or selection state count as equal.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 市场数据模型
 */
data class Market(
    @SerializedName("cityId")
    var cityId: String? = "",
    @SerializedName("marketCode")
    var marketCode: String? = "",
    @SerializedName("marketCreateTime")
    var marketCreateTime: String? = "",
    @SerializedName("marketMobile")
    var marketMobile: String? = "",
    @SerializedName("marketWatermarkImg")
    var marketWatermarkImg: String? = "",
    @SerializedName("marketParentId")
    var marketParentId: String? = "",
    @SerializedName("marketShortName")
    var marketShortName: String? = "",
    @SerializedName("marketUpdateTime")
    var marketUpdateTime: String? = "",
    @SerializedName("provinceId")
    var provinceId: String? = "",
    @SerializedName("marketName")
    var marketName: String? = "",
    @SerializedName("marketId")
    var marketId: String? = "",
    @SerializedName("city")
    var city: City? = null,
    var isSelect: Boolean = false
) : Parcelable, MultiItemEntity {

    /**
     * Reads eleven strings in declaration order, then the nested city, then the selection flag;
     * any reordering here or in writeToParcel shifts every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Market::class.java.classLoader),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cityId)
        parcel.writeString(marketCode)
        parcel.writeString(marketCreateTime)
        parcel.writeString(marketMobile)
        parcel.writeString(marketWatermarkImg)
        parcel.writeString(marketParentId)
        parcel.writeString(marketShortName)
        parcel.writeString(marketUpdateTime)
        parcel.writeString(provinceId)
        parcel.writeString(marketName)
        parcel.writeString(marketId)
        parcel.writeParcelable(city, flags)
        // Parcel has no boolean write here, so isSelect is stored as 1 or 0 and the constructor
        // turns any nonzero back into true.
        parcel.writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only marketId decides equality, and two markets whose ids are both null are equal; other
     * classes, including subclasses, never match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Market

        if (marketId != other.marketId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null marketId hashes to 0, which agrees with equals treating two null ids as equal.
        return marketId?.hashCode() ?: 0
    }

    /**
     * Every Market reports view type 1, so the adapter gives all of them the same layout.
     */
    override fun getItemType(): Int {
        return 1
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it when rebuilding Market objects.
     */
    companion object CREATOR : Parcelable.Creator<Market> {
        override fun createFromParcel(parcel: Parcel): Market {
            return Market(parcel)
        }

        override fun newArray(size: Int): Array<Market?> {
            return arrayOfNulls(size)
        }
    }
}
