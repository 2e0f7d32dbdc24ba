/*
 * Holds one intended car model for a customer, filled from JSON by Gson field names and passed
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must handle
 * the fields in the same order, with a 1/0 presence flag before each nullable number, and CREATOR
 * connects that constructor to the framework. Identity is the car id alone, so equals and hashCode
 * let lists and sets match entries by carId whatever the other fields hold.
 */
package com.melberix.ewalker.bean.crmN

import android.os.Parcel
import android.os.Parcelable

import com.melberix.ewalker.bean.car.IntentCar
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument construction yields empty strings, 0 and 0.0 for
 * state and price, null brand and series ids, and didSelect false.
 */
data class IntentionModel(

        @SerializedName("brandId")
        var brandId: Int? = null,
        @SerializedName("carId")
        var carId: String? = "",
        @SerializedName("carImageUrl")
        var carImageUrl: String? = "",
        @SerializedName("carRetailPrice")
        var carRetailPrice: Double? = 0.0,
        @SerializedName("carState")
        var carState: Int? = 0,
        @SerializedName("carSaleName")
        var carSaleName: String? = "",
        @SerializedName("carTitle")
        var carTitle: String? = "",
        @SerializedName("createTime")
        var createTime: String? = "",
        @SerializedName("intentionId")
        var intentionId: String? = "",

        @SerializedName("intentionModelId")
        var intentionModelId: String? = "",
        @SerializedName("seriesId")
        var seriesId: Int? = null,
        @SerializedName("brandName")
        var brandName: String? = "",
        @SerializedName("seriesName")
        var seriesName: String? = "",

        @SerializedName("didSelect")
        var didSelect: Boolean = false

) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each nullable Int or Double is
     * preceded by a flag int, so a 0 flag yields null rather than the property default: a model
     * written with brandId null comes back with brandId null. Changing one read here without the
     * matching write shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0)

    /**
     * Overwrites the car-describing fields from an IntentCar and returns this same instance for
     * chaining. The intention-specific fields keep their current values: carState, carTitle,
     * createTime, intentionId, intentionModelId and didSelect.
     */
    fun copyCarInfo(it: IntentCar): IntentionModel {
        brandId = it.brandId
        carId = it.carId
        carImageUrl = it.carImageUrl
        carRetailPrice = it.carRetailPrice
        carSaleName = it.carSaleName

        seriesId = it.seriesId
        // These become null when the car has no brand or series object, which replaces any earlier
        // name.
        brandName = it.brand?.brandName
        seriesName = it.series?.seriesName
        return this
    }

    /**
     * Only carId is compared. Two models for the same car with different selection state or
     * intention ids are equal, and two models with a null carId are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IntentionModel

        if (carId != other.carId) return false

        return true
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hashes carId alone to stay consistent with equals; a null carId hashes to 0.
     */
    override fun hashCode(): Int {
        return carId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "IntentionModel(brandId=$brandId, carId=$carId, carImageUrl=$carImageUrl, carRetailPrice=$carRetailPrice, carState=$carState, carSaleName=$carSaleName, carTitle=$carTitle, createTime=$createTime, intentionId=$intentionId, intentionModelId=$intentionModelId, seriesId=$seriesId, brandName=$brandName, seriesName=$seriesName, didSelect=$didSelect)"
    }

    /**
     * The write order must mirror the parcel constructor. A nullable number gets a presence flag
     * first: brandId 5 writes 1 and then 5, while brandId null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (brandId != null) {
            parcel.writeInt(1)
            parcel.writeInt(brandId!!)
        } else parcel.writeInt(0)
        parcel.writeString(carId)
        parcel.writeString(carImageUrl)
        if (carRetailPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(carRetailPrice!!)
        } else parcel.writeInt(0)
        if (carState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carState!!)
        } else parcel.writeInt(0)
        parcel.writeString(carSaleName)
        parcel.writeString(carTitle)
        parcel.writeString(createTime)
        parcel.writeString(intentionId)
        parcel.writeString(intentionModelId)
        if (seriesId != null) {
            parcel.writeInt(1)
            parcel.writeInt(seriesId!!)
        } else parcel.writeInt(0)
        parcel.writeString(brandName)
        parcel.writeString(seriesName)
        // The boolean travels as an int, 1 when selected; it reads back as true for any nonzero
        // value.
        parcel.writeInt(if (didSelect) 1 else 0)
    }

    /**
     * The companion is named CREATOR so Android finds it as the class's static CREATOR field when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<IntentionModel> {
        override fun createFromParcel(parcel: Parcel): IntentionModel {
            return IntentionModel(parcel)
        }

        override fun newArray(size: Int): Array<IntentionModel?> {
            return arrayOfNulls(size)
        }
    }

}
