/*
 * Holds a car's price figures (minimum, maximum and average) and a creation time, filled by Gson
 * from the annotated JSON keys.
 */
package com.melberix.ewalker.bean.broadcast

import com.google.gson.annotations.SerializedName

/**
 * Defaults are zero or empty, but a JSON null still makes a field null.
 */
data class SpiderCar(
    @SerializedName("carDataCreateTime")
    var carDataCreateTime: Long? = 0,
    @SerializedName("carId")
    var carId: String? = "",
    @SerializedName("carPriceAvg")
    var carPriceAvg: Double? = 0.0,
    @SerializedName("carPriceMax")
    var carPriceMax: Double? = 0.0,
    @SerializedName("carPriceMin")
    var carPriceMin: Double? = 0.0
)
