/*
 * Holds one vehicle model's lighting features, which Gson fills from JSON through each property's
 * SerializedName key.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON keys that are missing keep their defaults, while an
 * explicit JSON null makes the field null.
 */
data class ModelLight (
        @SerializedName("modelAutoHeadlight") var modelAutoHeadlight: String? = "",
        @SerializedName("modelCleanHeadlight") var modelCleanHeadlight: String? = "",
        @SerializedName("modelFrontFoglight") var modelFrontFoglight: String? = "",
        @SerializedName("modelId") var modelId: Int? = 0,
        @SerializedName("modelRunLight") var modelRunLight: String? = "",
        @SerializedName("modelSteeringAuxiliaryLight") var modelSteeringAuxiliaryLight: String? = "",
        @SerializedName("modelSteeringHeadlight") var modelSteeringHeadlight: String? = ""
)
