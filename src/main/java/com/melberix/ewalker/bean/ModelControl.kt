/*
 * Holds a model id and three string values that Gson binds from the annotated JSON keys.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class ModelControl  (
        @SerializedName("modelAbs") var modelAbs: String? = "",
        @SerializedName("modelEbd") var modelEbd : String? = "",
        @SerializedName("modelEsp") var modelEsp : String? = "",
        @SerializedName("modelId") var modelId : Int? = 0
        )
