/*
 * Holds a model id and four strings that Gson fills from the annotated JSON keys.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys keep it, while explicit JSON nulls still set null.
 */
data class ModelCold (
        @SerializedName("modelBackRowWind"  ) var modelBackRowWind  : String? = "",
        @SerializedName("modelBackSeatWind" ) var modelBackSeatWind : String? = "",
        @SerializedName("modelFridge"       ) var modelFridge       : String? = "",
        @SerializedName("modelId"           ) var modelId           : Int?    = 0,
        @SerializedName("modelWind"         ) var modelWind         : String? = ""
    )
