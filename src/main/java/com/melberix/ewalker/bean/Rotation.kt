/*
 * Rotation carries one rotation entry as decoded by Gson, mapping each JSON key to a property and
 * nesting a Market object. Unlike Role it is not Parcelable. Only rotationUrl is nullable with a
 * default, so every other value must be supplied when it is built in code.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class Rotation(
    @SerializedName("market")
    var market: Market,
    @SerializedName("marketId")
    var marketId: String,
    @SerializedName("rotationCreateTime")
    var rotationCreateTime: Long,
    @SerializedName("rotationId")
    var rotationId: String,
    @SerializedName("rotationImage")
    var rotationImage: String,
    @SerializedName("rotationName")
    var rotationName: String,
    @SerializedName("rotationSeq")
    var rotationSeq: Int,
    @SerializedName("rotationShowSeconds")
    var rotationShowSeconds: Int,
    @SerializedName("rotationState")
    var rotationState: Int,
    @SerializedName("rotationUpdateTime")
    var rotationUpdateTime: Long,
    @SerializedName("rotationUrl")
    var rotationUrl: String? = null,
    @SerializedName("userId")
    var userId: String
)
