/*
 * Holds a customer's id, name, phone, province and city as nullable strings, each mapped by Gson
 * from the JSON key of the same name and given a default value.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class CRMCustomer(

    @SerializedName("cityId")
    var cityId: String? = "",

    @SerializedName("cityName")
    var cityName: String? = "",

    @SerializedName("customerId")
    var customerId: String? = "",

    @SerializedName("customerName")
    var customerName: String? = "",

    @SerializedName("customerPhone")
    var customerPhone: String? = "",

    @SerializedName("provinceId")
    var provinceId: String? = "",

    @SerializedName("provinceName")
    var provinceName: String? = ""
)
