/*
 * Holds a model's technology-feature values as strings, deserialized by Gson with keys fixed by
 * @SerializedName.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * modelId is the only Int; each field keeps its default when its key is absent, but a JSON null
 * overrides it.
 */
data class ModelTech(
    @SerializedName("modelAutoPark")
    var modelAutoPark: String? = "",
    @SerializedName("modelBrake")
    var modelBrake: String? = "",
    @SerializedName("modelCamera")
    var modelCamera: String? = "",
    @SerializedName("modelCruise")
    var modelCruise: String? = "",
    @SerializedName("modelDeviate")
    var modelDeviate: String? = "",
    @SerializedName("modelId")
    var modelId: Int? = 0,
    @SerializedName("modelMerge")
    var modelMerge: String? = "",
    @SerializedName("modelNightView")
    var modelNightView: String? = "",
    @SerializedName("modelTure")
    var modelTure: String? = ""
)
