/*
 * Holds one customer-shop record that Gson fills from the JSON keys named in the SerializedName
 * annotations, and that can be written to and rebuilt from an Android Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order, with the nested Customer preceded by an
 * int presence flag. Two helpers format the sex code and the birthday for display.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.melberix.ewalker.bean.crm.Customer
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use.
 */
data class CustomerShop(
    @SerializedName("channelId")
    var channelId: String? = "",
    @SerializedName("channelName")
    var channelName: String? = "",
    @SerializedName("cityId")
    var cityId: String? = "",
    @SerializedName("cityName")
    var cityName: String? = "",

    @SerializedName("customer")
    var customer: Customer? = Customer(),
    @SerializedName("customerName")
    var customerName: String?="",
    @SerializedName("customerShopId")
    var customerShopId: String? = "",
    @SerializedName("customerCard")
    var customerCard: String? = "",

    @SerializedName("followerId")
    var followerId: String? = "",
    @SerializedName("followerName")
    var followerName: String? = "",

    @SerializedName("levelId")
    var levelId: String?="",
    @SerializedName("levelTxt")
    var levelTxt: String? = "",

    @SerializedName("marketId")
    var marketId: String? = "",
    @SerializedName("provinceId")
    var provinceId: String? = "",

    @SerializedName("provinceName")
    var provinceName: String? = "",
    @SerializedName("customerRemark")
    var customerRemark: String? = "",

    @SerializedName("shopId")
    var shopId: String? = "",

    @SerializedName("age")
    var age: Int = 0,
    @SerializedName("birthday")
    var birthday: String? = "",

    @SerializedName("customerAddress")
    var customerAddress: String? = "",
    @SerializedName("sex")
    var sex: Int = 0
):Parcelable{

    /**
     * Returns the label for code 1 or 2, and an empty string for any other value, including the
     * default 0.
     */
    fun getSexStr(): String {
        return when (sex) {
            1 -> {
                "男"
            }
            2 -> {
                "女"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * A null or blank birthday gives an empty string. Otherwise only the first ten characters are
     * kept, so a 19-character value is cut to its first 10.
     */
    fun shortBirthday(): String {
        return if (birthday.isNullOrBlank()) {
            ""
        } else {
            birthday!!.substring(0, 10)
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a mismatch would shift every
     * later field. age and sex use readInt to match their writeInt.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // A nonzero flag means a Customer was written next. With 0 nothing follows, so
            // customer becomes null rather than the default Customer().
            if (it != 0) {
                parcel.readParcelable<Customer>(Customer::class.java.classLoader)
            } else {
                null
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId)
        parcel.writeString(channelName)
        parcel.writeString(cityId)
        parcel.writeString(cityName)
        // presence flag comes before the nested customer data
        val customer = customer
        // The local copy made above lets this check smart-cast, so the mutable property cannot
        // change between the test and the write.
        if (customer != null) {
            parcel.writeInt(1)
            // Customer must itself be Parcelable; the constructor reads it back with Customer's
            // class loader.
            parcel.writeParcelable(customer, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(customerName)
        parcel.writeString(customerShopId)
        parcel.writeString(customerCard)
        parcel.writeString(followerId)
        parcel.writeString(followerName)
        parcel.writeString(levelId)
        parcel.writeString(levelTxt)
        parcel.writeString(marketId)
        parcel.writeString(provinceId)
        parcel.writeString(provinceName)
        parcel.writeString(customerRemark)
        parcel.writeString(shopId)
        parcel.writeInt(age)
        parcel.writeString(birthday)
        parcel.writeString(customerAddress)
        parcel.writeInt(sex)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field that Android looks up to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CustomerShop> {
        override fun createFromParcel(parcel: Parcel): CustomerShop {
            return CustomerShop(parcel)
        }

        override fun newArray(size: Int): Array<CustomerShop?> {
            return arrayOfNulls(size)
        }
    }
}
