/*
 * Holds a model's safety-feature values, read by Gson; each @SerializedName fixes the JSON key, so
 * renaming a property leaves the key unchanged.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep "" or 0, while an explicit
 * JSON null still stores null.
 */
data class ModelSafe(
    @SerializedName("modelAirbag")
    var modelAirbag: String? = "",
    @SerializedName("modelCentralLock")
    var modelCentralLock: String? = "",
    @SerializedName("modelEngineAgalinstTheft")
    var modelEngineAgalinstTheft: String? = "",
    @SerializedName("modelFemoteKey")
    var modelFemoteKey: String? = "",
    @SerializedName("modelId")
    var modelId: Int? = 0,
    @SerializedName("modelIsofix")
    var modelIsofix: String? = "",
    @SerializedName("modelKeylessEntry")
    var modelKeylessEntry: String? = "",
    @SerializedName("modelKeylessStart")
    var modelKeylessStart: String? = "",
    @SerializedName("modelSeatbeltsUnfastened")
    var modelSeatbeltsUnfastened: String? = "",
    @SerializedName("modelTireMonitor")
    var modelTireMonitor: String? = "",
    @SerializedName("modelTireZero")
    var modelTireZero: String? = ""
)
