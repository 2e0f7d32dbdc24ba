/*
 * Carries a market's billIsopen setting and its marketId, filled by Gson from JSON and passable
 * between components as a Parcelable. Parcel cannot hold a nullable int directly, so writeToParcel
 * writes a presence flag and writes the value only when it exists, and the private constructor
 * reads it back the same way before reading marketId.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 市场检测设置数据类
 */
data class MarketDetectionConf(
    @SerializedName("billIsopen")
    var billIsopen: Int? = null,
    @SerializedName("marketId")
    var marketId: String? = null
): Parcelable{
    /**
     * A flag of 0 means no value int follows, so null is passed and the next read is the marketId
     * string.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写入是否为空的标记，非空时再写入值
        val billIsopen = billIsopen
        if (billIsopen != null) {
            parcel.writeInt(1)
            parcel.writeInt(billIsopen)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(marketId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MarketDetectionConf

        if (billIsopen != other.billIsopen) return false
        if (marketId != other.marketId) return false

        return true
    }

    override fun hashCode(): Int {
        // For billIsopen 1 and marketId null the result is 31 * 1 + 0 = 31; a null billIsopen
        // hashes like 0, yet equals still tells null and 0 apart.
        var result = billIsopen ?: 0
        result = 31 * result + (marketId?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<MarketDetectionConf> {
        override fun createFromParcel(parcel: Parcel): MarketDetectionConf {
            return MarketDetectionConf(parcel)
        }

        override fun newArray(size: Int): Array<MarketDetectionConf?> {
            return arrayOfNulls(size)
        }
    }


}
