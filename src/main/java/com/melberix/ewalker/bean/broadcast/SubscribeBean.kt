/*
 * Holds one subscription's car filter: city, model, and the age and mileage ranges with their ids.
 * Gson fills and writes it under the annotated keys.
 */
package com.melberix.ewalker.bean.broadcast

import com.melberix.ewalker.bean.CarSubscribe
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, the age and mileage fields start as empty objects rather than null. The
 * brand, series and local-city fields have no annotation, so Gson names their keys by its own
 * field naming instead of a fixed name.
 */
data class SubscribeBean(
        @SerializedName("carAge")
        var carAge: CarSubscribe.CarAge?= CarSubscribe.CarAge(),
        @SerializedName("carAgeId")
        var carAgeId:Int?=null,
        @SerializedName("carMileage")
        var carMileage:Mileage?= Mileage(),
        @SerializedName("carMileageId")
        var carMileageId:Int?=null,
        @SerializedName("cityId")
        var cityId: String?=null,
        @SerializedName("cityName")
        var cityName: String?=null,
        @SerializedName("modelId")
        var modelId: Int?=0,
        @SerializedName("modelName")
        var modelName: String?=null,
        @SerializedName("subscribeTemplateId")
        var subscribeTemplateId: String?=null,
        var brandName: String? = null,
        var seriesName: String? = null,
        var localCityId: String?=null
)
