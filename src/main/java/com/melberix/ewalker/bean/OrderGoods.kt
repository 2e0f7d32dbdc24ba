/*
 * Holds one order line item that Gson fills from the JSON keys in its annotations, and carries it
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must agree on field order: three strings, then three nullable ints, each written as a flag
 * followed by its value, then orderId. CREATOR.createFromParcel hands the Parcel to that
 * constructor.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderGoods(
    @SerializedName("goodsId")
    var goodsId: String? = "",
    @SerializedName("goodsName")
    var goodsName: String? = "",
    @SerializedName("oderGoodsId")
    var oderGoodsId: String? = "",
    @SerializedName("orderGoodsNum")
    var orderGoodsNum: Int? = 0,
    @SerializedName("availableNum")
    var availableNum: Int? = 0,
    @SerializedName("orderGoodsUnitPrice")
    var orderGoodsUnitPrice: Int? = 0,
    @SerializedName("orderId")
    var orderId: String? = ""
) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()) {
    }

    /**
     * Writes must match the private constructor's read order exactly; reordering fields or adding
     * one shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goodsId)
        parcel.writeString(goodsName)
        parcel.writeString(oderGoodsId)
        // Copying into a local lets the compiler smart-cast the mutable property to Int; for
        // example, null writes only 0, while 5 writes 1 then 5.
        val orderGoodsNum = orderGoodsNum
        if (orderGoodsNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(orderGoodsNum)
        } else {
            parcel.writeInt(0)
        }
        val availableNum = availableNum
        if (availableNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(availableNum)
        } else {
            parcel.writeInt(0)
        }
        val orderGoodsUnitPrice = orderGoodsUnitPrice
        if (orderGoodsUnitPrice != null) {
            parcel.writeInt(1)
            parcel.writeInt(orderGoodsUnitPrice)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(orderId)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it under the static field name that Android's
     * Parcelable lookup uses.
     */
    companion object CREATOR : Parcelable.Creator<OrderGoods> {
        override fun createFromParcel(parcel: Parcel): OrderGoods {
            return OrderGoods(parcel)
        }

        /**
         * Creates the typed array used when reading Parcelable arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<OrderGoods?> {
            return arrayOfNulls(size)
        }
    }
}
