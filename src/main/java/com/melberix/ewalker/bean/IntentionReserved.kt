/*
 * Holds one appointment follow-up record tied to an intention, mapped to and from JSON by Gson.
 * Each property is bound by @SerializedName to a JSON key of the same spelling, so renaming a
 * Kotlin property leaves the wire format unchanged. Every parameter has a default, so a
 * no-argument constructor exists; keys absent from the JSON keep the empty-string default, while
 * an explicit JSON null still yields null.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Times, ids and level values all stay as raw strings with no parsing or validation, so callers
 * must treat null and empty alike.
 */
data class IntentionReserved(
    @SerializedName("appointCreateTime")
    var appointCreateTime: String? = "",
    @SerializedName("appointFollowRemark")
    var appointFollowRemark: String? = "",
    @SerializedName("appointFollowerId")
    var appointFollowerId: String? = "",
    @SerializedName("appointFollowerName")
    var appointFollowerName: String? = "",
    @SerializedName("appointLevelId")
    var appointLevelId: String? = "",
    @SerializedName("appointLevelTxt")
    var appointLevelTxt: String? = "",
    @SerializedName("appointReceiverId")
    var appointReceiverId: String? = "",
    @SerializedName("appointReceiverName")
    var appointReceiverName: String? = "",
    @SerializedName("appointUpdateTime")
    var appointUpdateTime: String? = "",
    @SerializedName("appointmentTime")
    var appointmentTime: String? = "",
    @SerializedName("followAppointId")
    var followAppointId: String? = "",
    @SerializedName("intentionId")
    var intentionId: String? = ""
)
