/*
 * Holds one vehicle model's exterior features, such as doors, trunk and roofs, which Gson
 * deserializes from JSON.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * The properties are var, so a parsed instance can be changed in place, and the generated equality
 * compares all six fields.
 */
data class ModelOutside (
        @SerializedName("modelElectricDoor") var modelElectricDoor: String? = "",
        @SerializedName("modelElectricFunroof") var modelElectricFunroof: String? = "",
        @SerializedName("modelElectricTrunk") var modelElectricTrunk: String? = "",
        @SerializedName("modelId") var modelId: Int? = 0,
        @SerializedName("modelPanoramicFunroof") var modelPanoramicFunroof: String? = "",
        @SerializedName("modelSportFacade") var modelSportFacade: String? = ""
)
