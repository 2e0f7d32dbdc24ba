/*
 * Shop is a shop record that Gson fills from JSON by the names in its SerializedName annotations,
 * and Android passes it between components as a Parcelable. The secondary constructor must read
 * fields in exactly the order writeToParcel writes them. Nullable strings go in directly, while
 * the nullable Market and nullable numbers each get an int flag first. Equality and hashing look
 * only at shopId, and status has no annotation, so Gson maps it by its own field name.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Shop(
    @SerializedName("market")
    var market: Market? = Market(),
    @SerializedName("marketId")
    var marketId: String? = "",
    @SerializedName("shopAddress")
    var shopAddress: String? = null,
    @SerializedName("shopCreateTime")
    var shopCreateTime: Long? = 0,
    @SerializedName("shopId")
    var shopId: String? = "",
    @SerializedName("shopLegalMobile")
    var shopLegalMobile: String? = "",
    @SerializedName("shopLegalName")
    var shopLegalName: String? = "",
    @SerializedName("shopLegalNo")
    var shopLegalNo: String? = "",
    @SerializedName("shopManageMobile")
    var shopManageMobile: String? = "",
    @SerializedName("shopManageName")
    var shopManageName: String? = "",
    @SerializedName("shopMobile")
    var shopMobile: String? = "",
    @SerializedName("shopName")
    var shopName: String? = "",
    @SerializedName("shopState")
    var shopState: Int? = 0,
    @SerializedName("shopStarState")
    var shopStarState: Int? = 0,
    @SerializedName("shopAuctionState")
    var shopAuctionState: Int? = 0,
    @SerializedName("shopUpdateTime")
    var shopUpdateTime: Long? = 0,
    @SerializedName("shopShortName")
    var shopShortName: String? = null,
    var status: Boolean = false
) : Parcelable {
    /**
     * Each flag read comes before its value, so if one read is skipped or out of order, every
     * later field shifts. A null written out comes back as null, not as the constructor default: a
     * null shopState is written as just 0 and read back as null, not 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            when (it != 0) {
                // The nested Market reads its own fields from the same parcel, at the spot where
                // market.writeToParcel put them.
                true -> Market.CREATOR.createFromParcel(parcel)
                else -> null
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            when (it != 0) {
                true -> parcel.readLong()
                else -> null
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            when (it != 0) {
                true -> parcel.readInt()
                else -> null
            }
        },
        parcel.readInt().let {
            when (it != 0) {
                true -> parcel.readInt()
                else -> null
            }
        },
        parcel.readInt().let {
            when (it != 0) {
                true -> parcel.readInt()
                else -> null
            }
        },
        parcel.readInt().let {
            when (it != 0) {
                true -> parcel.readLong()
                else -> null
            }
        },
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // writeInt returns Unit, so with only groups the value write after its flag. The flag
            // is 1 when market is non-null, and then market writes itself.
            with(writeInt(market?.let { 1 } ?: 0)) {
                market?.writeToParcel(parcel, 0)
            }
            writeString(marketId)
            writeString(shopAddress)
            // The same flag-then-value pattern follows for every nullable Long and Int below,
            // matching the reads in the constructor.
            with(writeInt(shopCreateTime?.let { 1 } ?: 0)) {
                shopCreateTime?.let { writeLong(it) }
            }
            writeString(shopId)
            writeString(shopLegalMobile)
            writeString(shopLegalName)
            writeString(shopLegalNo)
            writeString(shopManageMobile)
            writeString(shopManageName)
            writeString(shopMobile)
            writeString(shopName)
            with(writeInt(shopState?.let { 1 } ?: 0)) {
                shopState?.let { writeInt(it) }
            }
            with(writeInt(shopStarState?.let { 1 } ?: 0)) {
                shopStarState?.let { writeInt(it) }
            }
            with(writeInt(shopAuctionState?.let { 1 } ?: 0)) {
                shopAuctionState?.let { writeInt(it) }
            }
            with(writeInt(shopUpdateTime?.let { 1 } ?: 0)) {
                shopUpdateTime?.let { writeLong(it) }
            }
            writeString(shopShortName)
            // Boolean is stored as 1 or 0 and read back as any non-zero value meaning true.
            writeInt(if (status) 1 else 0)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only shopId is compared, so two Shops with the same shopId but different names or status are
     * equal, and so are two with null shopId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Shop

        if (shopId != other.shopId) return false

        return true
    }

    /**
     * Matches equals: a null shopId hashes to 0, the same as any other null-id shop.
     */
    override fun hashCode(): Int {
        return shopId?.hashCode() ?: 0
    }

    /**
     * Naming the companion CREATOR gives Shop the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<Shop> {
        override fun createFromParcel(parcel: Parcel): Shop {
            return Shop(parcel)
        }

        override fun newArray(size: Int): Array<Shop?> {
            return arrayOfNulls(size)
        }
    }
}
