/*
 * Carries the fields of a sign-in result, which Gson reads from JSON under the serialized names.
 */
package com.melberix.ewalker.bean.sign

import com.google.gson.annotations.SerializedName

/**
 * As a plain class rather than a data class, it compares by identity, not by field values.
 */
class SignResult(
    @SerializedName("rewardIntegralValue")
    var rewardIntegralValue: Int? = 0,

    @SerializedName("signId")
    var signId: String? = "",

    @SerializedName("signInfoCreateTime")
    var signInfoCreateTime: Long? = 0,

    @SerializedName("signInfoId")
    var signInfoId: String? = "",

    @SerializedName("signRemark")
    var signRemark: String? = "",

    @SerializedName("userId")
    var userId: String? = ""
)
