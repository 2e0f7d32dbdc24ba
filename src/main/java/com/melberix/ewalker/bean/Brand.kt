/*
 * Describes a vehicle brand that can pass between Android components as a Parcelable or be
 * serialized. The parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and identity rests on brandId.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 品牌实体类
 */
data class Brand(
        val brandName: String = "",//n	品牌名
        val brandId: Int = 0,//n	品牌id
        val manufacturerId: Int = 0,//n	厂商id
        val brandLogo: String = "",//n品牌logo
        val brandInitial: String = "",//n品牌名首字母
        val brandPinyin: String = "",//n	品牌名拼音
        /**是否被选中*/
        var choose: Boolean = false,
        val countryId: Int = 0,//n	国家ID
        val sid: Int? = null,//	关联的 SID
        val brandLogoResId: Int = 0
) : Parcelable, Serializable {
    /**
     * Any field added or reordered on the writing side must be mirrored here, or every later field
     * is read from the wrong slot.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            // a non-zero flag precedes a present sid
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt()) {
    }

    /**
     * Two brands are equal when their brandId matches; every other field is ignored, in hashCode too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or subclass argument fails here, so equality holds only between objects of
        // exactly the same runtime class.
        if (javaClass != other?.javaClass) return false

        other as Brand

        if (brandId != other.brandId) return false

        return true
    }

    override fun hashCode(): Int {
        // Using the id itself keeps equal brands in the same hash bucket; a brand with id 12
        // hashes to 12.
        return brandId
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandName)
        parcel.writeInt(brandId)
        parcel.writeInt(manufacturerId)
        parcel.writeString(brandLogo)
        parcel.writeString(brandInitial)
        parcel.writeString(brandPinyin)
        // The reader treats any non-zero int as true.
        parcel.writeInt(if (choose) 1 else 0)
        parcel.writeInt(countryId)
        // sid 5 writes 1 then 5, while null writes only 0, so the reader consumes a second int
        // only after a non-zero flag.
        if (sid != null) {
            parcel.writeInt(1)
            parcel.writeInt(sid)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(brandLogoResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Brand> = object : Parcelable.Creator<Brand> {
            override fun createFromParcel(parcel: Parcel): Brand {
                return Brand(parcel)
            }

            override fun newArray(size: Int): Array<Brand?> {
                // Only null slots are allocated; the caller fills them.
                return arrayOfNulls(size)
            }
        }
    }
}
