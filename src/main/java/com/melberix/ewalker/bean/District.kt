/*
 * Holds one district record parsed by Gson, with its parent City nested and the city and province
 * ids and names also kept as flat fields.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build it with the no-arg constructor; keys missing
 * from the JSON keep their default: "" for most strings, null for districtInitialPy, districtSeq
 * and districtState. The status flag has no SerializedName annotation, so its JSON key follows the
 * Gson naming policy.
 */
data class District(
    @SerializedName("city")
    var city: City? = null,
    @SerializedName("cityId")
    var cityId: String? = "",
    @SerializedName("cityName")
    var cityName: String? = "",
    @SerializedName("provinceId")
    var provinceId: String? = "",
    @SerializedName("provinceName")
    var provinceName: String? = "",
    @SerializedName("districtCode")
    var districtCode: String? = "",
    @SerializedName("districtId")
    var districtId: String? = "",
    @SerializedName("districtInitial")
    var districtInitial: String? = "",
    @SerializedName("districtInitialPy")
    var districtInitialPy: String? = null,
    @SerializedName("districtName")
    var districtName: String? = "",
    @SerializedName("districtPinyin")
    var districtPinyin: String? = "",
    @SerializedName("districtSeq")
    var districtSeq: Int? = null,
    @SerializedName("districtState")
    var districtState: Int? = null,
    var status: Boolean = false
)
