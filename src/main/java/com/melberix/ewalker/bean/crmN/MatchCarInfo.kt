/*
 * Describes a matched car with its price, image and shop, deserialized from JSON by Gson field
 * names. Equality and hashing cover all six properties, including birthdayStr. That property has
 * no SerializedName, so it maps by its own field name.
 */
package com.melberix.ewalker.bean.crmN

import com.melberix.ewalker.bean.Shop
import com.google.gson.annotations.SerializedName

/**
 * shop defaults to a new Shop instead of null, so whether two default instances are equal depends
 * on Shop's own equals.
 */
data class MatchCarInfo(

        @SerializedName("carId")
        var carId: String? = null,
        @SerializedName("carSaleName")
        var carSaleName: String? = null,
        @SerializedName("carImageUrl")
        var carImageUrl: String? = null,
        @SerializedName("carRetailPrice")
        var carRetailPrice: Double? = null,
        @SerializedName("shop")
        var shop: Shop? = Shop(),
        var birthdayStr: String? = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchCarInfo) return false

        return carId == other.carId &&
                carSaleName == other.carSaleName &&
                carImageUrl == other.carImageUrl &&
                carRetailPrice == other.carRetailPrice &&
                shop == other.shop &&
                birthdayStr == other.birthdayStr
    }

    /**
     * Combines the field hashes in the same order that equals checks them, multiplying the running
     * result by 31 before each addition. A null field adds 0, so only its position still shifts
     * the later hashes.
     */
    override fun hashCode(): Int {
        var result = carId?.hashCode() ?: 0
        result = 31 * result + (carSaleName?.hashCode() ?: 0)
        result = 31 * result + (carImageUrl?.hashCode() ?: 0)
        result = 31 * result + (carRetailPrice?.hashCode() ?: 0)
        result = 31 * result + (shop?.hashCode() ?: 0)
        result = 31 * result + (birthdayStr?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MatchCarInfo(carId=$carId, carSaleName=$carSaleName, carImageUrl=$carImageUrl, carRetailPrice=$carRetailPrice, shop=$shop, birthdayStr=$birthdayStr)"
    }

}
