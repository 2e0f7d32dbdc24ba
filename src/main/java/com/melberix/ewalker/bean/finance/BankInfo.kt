/*
 * Gson maps the JSON keys code and name onto bankCode and bankName.
 */
package com.melberix.ewalker.bean.finance

import com.google.gson.annotations.SerializedName

data class BankInfo(
    @SerializedName("code")
    var bankCode: String? = null,
    @SerializedName("name")
    var bankName: String? = null
)
