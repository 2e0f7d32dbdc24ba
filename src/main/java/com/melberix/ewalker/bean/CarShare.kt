/*
 * Describes a shared listing of cars, shop, user, ids, file URL and creation time, mapped from
 * JSON by Gson and made Parcelable. The list, the long and the nested Shop and User objects get an
 * int presence flag before their data. The four strings go straight through writeString and
 * readString, which carry null themselves. Nested objects write into the same parcel, so the
 * reader must call their CREATORs at exactly the matching points.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.melberix.ewalker.bean.car.Car
import com.google.gson.annotations.SerializedName

data class CarShare(
        @SerializedName("cars")
        var cars: List<Car>? = emptyList(),

        @SerializedName("shareCreateTime")
        var shareCreateTime: Long? = 0L,

        @SerializedName("shareFileUrl")
        var shareFileUrl: String? = "",

        @SerializedName("shareId")
        var shareId: String? = "",

        @SerializedName("shop")
        var shop: Shop? = Shop(),

        @SerializedName("shopId")
        var shopId: String? = "",

        @SerializedName("user")
        var user: User? = User(),

        @SerializedName("userId")
        var userId: String? = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CarShare> {
            override fun createFromParcel(parcel: Parcel): CarShare {
                // Arguments are read in constructor order, matching the writes: cars,
                // shareCreateTime, shareFileUrl, shareId, shop, shopId, user, userId.
                return CarShare(
                        if (parcel.readInt() != 0)
                            parcel.readInt().let { size ->
                                ArrayList<Car>(size).also {
                                    // Each Car is rebuilt by its own CREATOR straight from this
                                    // parcel, with no per-item flag. A list of two cars appears as
                                    // 1, 2, then the two cars' data.
                                    repeat(size) { _ ->
                                        it.add(Car.CREATOR.createFromParcel(parcel))
                                    }
                                }
                            }
                        else null,
                        if (parcel.readInt() != 0)
                            parcel.readLong()
                        else null,
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0)
                            Shop.CREATOR.createFromParcel(parcel)
                        else null,
                        parcel.readString(),
                        if (parcel.readInt() != 0)
                            User.CREATOR.createFromParcel(parcel)
                        else null,
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<CarShare?> =
                    arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        cars
                ?.also {
                    parcel.writeInt(1)
                    parcel.writeInt(it.size)
                    // Elements are written in place with flags 0, so the count written just before
                    // tells the reader how many Car records follow.
                    it.forEach { it.writeToParcel(parcel, 0) }
                }
                ?: parcel.writeInt(0)
        shareCreateTime
                ?.also {
                    parcel.writeInt(1)
                    parcel.writeLong(it)
                }
                ?: parcel.writeInt(0)
        parcel.writeString(shareFileUrl)
        parcel.writeString(shareId)
        // A nested writeToParcel cannot mark itself absent, so the flag is written here. When the
        // flag is 0, the reader skips Shop.CREATOR and yields null.
        shop
                ?.also {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                }
                ?: parcel.writeInt(0)
        parcel.writeString(shopId)
        user
                ?.also {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                }
                ?: parcel.writeInt(0)
        parcel.writeString(userId)
    }
}
