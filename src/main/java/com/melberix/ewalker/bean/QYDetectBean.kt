/*
 * Holds one detection record mapped to and from JSON by Gson, each property bound to the key in
 * its SerializedName annotation.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Text properties default to an empty string, while the numeric ones default to null, so a missing
 * number stays distinct from zero.
 */
data class QYDetectBean(
        @SerializedName("userName")
        var userName: String?="",
        @SerializedName("userHeadImg")
        var userHeadImg: String?="",
        @SerializedName("modelName")
        var modelName: String?="",
        @SerializedName("detectionBaseImg")
        var detectionBaseImg: String?="",
        @SerializedName("detectionUrl")
        var detectionUrl: String?="",
        @SerializedName("detectionScore")
        var detectionScore: String?="",
        @SerializedName("detectionFireCar")
        var detectionFireCar: Int?=null,
        @SerializedName("detectionFloodCar")
        var detectionFloodCar: Int?=null,
        @SerializedName("detectionEffectiveTime")
        var detectionEffectiveTime: Long?=null,
        @SerializedName("detectionTime")
        var detectionTime: Long?=null
)
