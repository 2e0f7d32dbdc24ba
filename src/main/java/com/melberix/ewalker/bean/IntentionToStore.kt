/*
 * Holds one reach follow-up record for an intention, mapped to and from JSON by Gson, plus one
 * helper that turns the numeric isAppoint flag into a display label.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * As with the other fields, isAppoint defaults to 0, so a record built without that key reports
 * the label for 0, not an empty string.
 */
data class IntentionToStore(
    @SerializedName("followReachId")
    var followReachId: String? = "",
    @SerializedName("intentionId")
    var intentionId: String? = "",
    @SerializedName("isAppoint")
    var isAppoint: Int? = 0,
    @SerializedName("reachCreateTime")
    var reachCreateTime: String? = "",
    @SerializedName("reachFollowRemark")
    var reachFollowRemark: String? = "",
    @SerializedName("reachFollowerId")
    var reachFollowerId: String? = "",
    @SerializedName("reachFollowerName")
    var reachFollowerName: String? = "",
    @SerializedName("reachLevelId")
    var reachLevelId: String? = "",
    @SerializedName("reachLevelTxt")
    var reachLevelTxt: String? = "",
    @SerializedName("reachReceiverId")
    var reachReceiverId: String? = "",
    @SerializedName("reachReceiverName")
    var reachReceiverName: String? = "",
    @SerializedName("reachTime")
    var reachTime: String? = "",
    @SerializedName("reachUpdateTime")
    var reachUpdateTime: String? = ""

) {
    /**
     * Only 0 and 1 produce a label; null and any other value, such as 2 or -1, return an empty
     * string.
     */
    fun getAppointState(): String {
        return if (isAppoint == null) {
            ""
        } else {
            // Compares the boxed Int? by value, so a deserialized 0 matches here.
            if (isAppoint == 0) {
                "否"
            } else {
                if (isAppoint == 1) {
                    "是"
                } else ""
            }
        }

    }


}
