/*
 * Holds one vehicle model's media and connectivity features as strings, which Gson reads from the
 * matching JSON keys.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Uses the same modelId key as ModelLight and ModelOutside, which is the only numeric field.
 */
data class ModelMedia (
        @SerializedName("modelBluetoothPhone") var modelBluetoothPhone: String? = "",
        @SerializedName("modelControlColorScreen") var modelControlColorScreen: String? = "",
        @SerializedName("modelGps") var modelGps: String? = "",
        @SerializedName("modelId") var modelId: Int? = 0,
        @SerializedName("modelMedia") var modelMedia: String? = "",
        @SerializedName("modelOnboardTv") var modelOnboardTv: String? = ""
)
