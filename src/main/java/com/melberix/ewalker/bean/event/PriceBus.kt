/*
 * Holds a car id with three nullable prices and two Int flags, and implements Parcelable so it can
 * be put in a Parcel; writeToParcel and the Parcel constructor are a matched pair that must stay
 * in step.
 */
package com.melberix.ewalker.bean.event

import android.os.Parcel
import android.os.Parcelable

class PriceBus(
        var carId: String? = null,
        var guidePrice: Double? = null,          // 厂商指导价
        var floorPrice: Double? = null,          // 底价
        var retailPrice: Double? = null,         // 销售价
        var containTransfer: Int? = 0,           // 含过户费
        var fixedPrice: Int? = 0                 // 固定销售价格
) : Parcelable{

    /**
     * Reads fields in the exact order writeToParcel writes them (one string, then five readValue
     * calls), so adding or reordering a field means changing both sides.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Double::class.java.classLoader) as Double?,
            parcel.readValue(Double::class.java.classLoader) as Double?,
            parcel.readValue(Double::class.java.classLoader) as Double?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carId)
        // writeValue stores a type tag with each value, so a null price is read back as null, not
        // 0.
        parcel.writeValue(guidePrice)
        parcel.writeValue(floorPrice)
        parcel.writeValue(retailPrice)
        parcel.writeValue(containTransfer)
        parcel.writeValue(fixedPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceBus> = object : Parcelable.Creator<PriceBus> {
            override fun createFromParcel(parcel: Parcel): PriceBus {
                return PriceBus(parcel)
            }

            override fun newArray(size: Int): Array<PriceBus?> {
                return arrayOfNulls(size)
            }
        }
    }


}
