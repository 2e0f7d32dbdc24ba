/*
 * Models one follow-up entry of an intention, read from JSON with Gson. Every field is nullable
 * and mutable, and the one computed property turns the numeric follow mode into a display label.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class IntentionFollow(
    @SerializedName("followUpId")
    var followUpId: String? = "",
    @SerializedName("intentionId")
    var intentionId: String? = "",
    @SerializedName("nextFollowTime")
    var nextFollowTime: String? = "",
    @SerializedName("upCreateTime")
    var upCreateTime: String? = "",
    @SerializedName("upFollowMode")
    var upFollowMode: Int? = 0,
    @SerializedName("upFollowRemark")
    var upFollowRemark: String? = "",
    @SerializedName("upFollowerId")
    var upFollowerId: String? = "",
    @SerializedName("upFollowerName")
    var upFollowerName: String? = "",
    @SerializedName("upLevelId")
    var upLevelId: String? = "",
    @SerializedName("upLevelTxt")
    var upLevelTxt: String? = "",
    @SerializedName("upUpdateTime")
    var upUpdateTime: String? = ""
) {
    /**
     * Recomputed on every read. Codes 1 to 5 each map to a fixed label, so a mode of 2 yields the
     * second label, while null or any other code yields an empty string.
     */
    val method: String
        get() = when (upFollowMode) {
            1 -> "电话"
            2 -> "微信"
            3 -> "短信"
            4 -> "邮件"
            5 -> "其他"
            else -> ""
        }
}
