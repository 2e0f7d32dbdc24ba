/*
 * Holds one region record mapped from JSON by Gson that can also travel inside an Android Parcel.
 * The Parcel constructor and writeToParcel must handle the properties in the same order. Each
 * nullable number and the nested Market get an int flag first, so null comes back as null. The
 * CREATOR companion rebuilds instances through the Parcel constructor.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class Region(
        @SerializedName("market")
        var market: Market?=Market(),
        @SerializedName("marketId")
        var marketId: String?="",
        @SerializedName("regionCreateTime")
        var regionCreateTime: Long?=0,
        @SerializedName("regionId")
        var regionId: String?="",
        @SerializedName("regionName")
        var regionName: String?="",
        @SerializedName("regionNum")
        var regionNum: Double?=0.0,
        @SerializedName("regionRestNum")
        var regionRestNum: Double?=0.0,
        @SerializedName("regionParentId")
        var regionParentId: String?="",
        @SerializedName("regionRemark")
        var regionRemark: String?="",
        @SerializedName("regionRentFee")
        var regionRentFee: BigDecimal?=null,
        @SerializedName("regionState")
        var regionState: Int?=0,
        @SerializedName("regionType")
        var regionType: Int?=0,
        var status: Boolean=false
):Parcelable {
    /**
     * Reads back in the order of writeToParcel. A flag of 0 means the value was null and was not
     * written, so it passes an explicit null rather than the default: regionNum 2.5 travels as 1
     * then 2.5, while a null travels as 0 alone and returns as null, not 0.0.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt()!=0) Market.CREATOR.createFromParcel(parcel) else null ,
            parcel.readString(),
            if (parcel.readInt()!=0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt()!=0) parcel.readDouble() else null,
            if (parcel.readInt()!=0) parcel.readDouble() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as BigDecimal?,
            if (parcel.readInt()!=0) parcel.readInt() else null,
            if (parcel.readInt()!=0) parcel.readInt() else null,
            parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Market writes its own fields inline here, so Market.CREATOR must read exactly what
            // its writeToParcel writes.
            if (market!=null) {writeInt(1);market?.writeToParcel(this, 0)}else writeInt(0)
            writeString(marketId)
            if (regionCreateTime!=null) {writeInt(1);writeLong(regionCreateTime!!)}else writeInt(0)
            writeString(regionId)
            writeString(regionName)
            if (regionNum!=null) {writeInt(1);writeDouble(regionNum!!)}else writeInt(0)
            if (regionRestNum!=null) {writeInt(1);writeDouble(regionRestNum!!)}else writeInt(0)
            writeString(regionParentId)
            writeString(regionRemark)
            // writeSerializable also handles a null BigDecimal, so this property takes no flag.
            writeSerializable(regionRentFee)
            if (regionState!=null) {writeInt(1);writeInt(regionState!!)}else writeInt(0)
            if (regionType!=null) {writeInt(1);writeInt(regionType!!)}else writeInt(0)
            // The non-null status flag is stored as 1 or 0 and read back by comparing with 0.
            writeInt(if (status) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Naming the companion CREATOR gives Region the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Region> {
        override fun createFromParcel(parcel: Parcel): Region {
            return Region(parcel)
        }

        override fun newArray(size: Int): Array<Region?> {
            return arrayOfNulls(size)
        }
    }

}
