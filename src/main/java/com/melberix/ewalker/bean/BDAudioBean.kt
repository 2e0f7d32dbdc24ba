/*
 * Gson fills this result from the keys named in the annotations. Every parameter has a default, so
 * Kotlin emits a no-argument constructor, and keys missing from the JSON keep their defaults.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class BDAudioBean(
        @SerializedName("results_recognition")
        var resultsRecognition: List<String>?=  listOf(),
        @SerializedName("result_type")
        var resultType: String?=  "",
        @SerializedName("best_result")
        var bestResult: String?=  "",
        @SerializedName("origin_result")
        var originResult: OriginResult?=  OriginResult(),
        @SerializedName("error")
        var error: Int?=  0,
        @SerializedName("volume-percent")
        var volumePercent: Int?=  0
)
