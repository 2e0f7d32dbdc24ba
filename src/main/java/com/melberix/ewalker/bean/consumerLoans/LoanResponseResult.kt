/*
 * Carries a loan request's outcome from JSON: a numeric code, a string error code and a message,
 * each null when absent.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.google.gson.annotations.SerializedName

data class LoanResponseResult(

    @SerializedName("code")
    var code: Int? = null,

    @SerializedName("errorCode")
    var errorCode: String? = null,

    @SerializedName("msg")
    var msg: String? = null
)
