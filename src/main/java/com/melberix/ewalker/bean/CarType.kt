/*
 * A car type, keyed by carTypeId, that Gson reads from JSON and that travels between Android
 * components as a Parcelable. Equality and hash use carTypeId alone. The order in which fields are
 * written to the parcel must match the order in which they are read back.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *
 *Title:车型
 */
data class CarType(
    //车型ID
    @SerializedName("carTypeId")   var carTypeId: String? =null,
    //车型名称：carTypeName
    @SerializedName("carTypeName") var carTypeName: String? =null,
    //客户id
    @SerializedName("customerId")  var customerId: String? =null,
    //品牌ID
    @SerializedName("typeId")      var typeId: String? =null,
    //状态
    var status: Boolean = false
) :Parcelable{
    /**
     * Names, ids other than carTypeId, and status are ignored, so a selected copy equals the
     * unselected one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CarType
        return carTypeId == other.carTypeId
    }
    override fun toString(): String {
        return "CarType(carTypeId=$carTypeId, carTypeName=$carTypeName, customerId=$customerId, typeId=$typeId, status=$status)"
    }

    override fun hashCode(): Int {
        return carTypeId?.hashCode() ?: 0
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order, with status as 1 or 0. createFromParcel reads them in
     * the same order, so adding a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carTypeId)
        parcel.writeString(carTypeName)
        parcel.writeString(customerId)
        parcel.writeString(typeId)
        parcel.writeInt(if (status) 1 else 0)
    }
    companion object CREATOR : Parcelable.Creator<CarType> {
        override fun createFromParcel(parcel: Parcel): CarType {
            // Any nonzero int reads back as true, e.g. a written 1 restores status true.
            return CarType(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CarType?> {
            return arrayOfNulls(size)
        }
    }
}
