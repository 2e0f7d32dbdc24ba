/*
 * Pairs a city id with its name, mapped by Gson from the annotated keys.
 */
package com.melberix.ewalker.bean.broadcast

import com.google.gson.annotations.SerializedName

data class SubscribeCity(
        @SerializedName("cityId")
        var cityId: String?=null,
        @SerializedName("cityName")
        var cityName:String?=null
)
