/*
 * Holds a model's seat-feature values as nullable strings, mapped by Gson through @SerializedName
 * keys and matched to the other model classes by modelId.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class ModelSeat(
    @SerializedName("modelId")
    var modelId: Int? = 0,
    @SerializedName("modelSeatHeating")
    var modelSeatHeating: String? = "",
    @SerializedName("modelSeatMassage")
    var modelSeatMassage: String? = "",
    @SerializedName("modelSeatMemory")
    var modelSeatMemory: String? = "",
    @SerializedName("modelSeatVentilate")
    var modelSeatVentilate: String? = ""
)
