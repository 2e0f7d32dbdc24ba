/*
 * Holds one bank's type, code and name as nullable strings, read by Gson from matching JSON keys.
 */
package com.melberix.ewalker.bean.finance

import com.google.gson.annotations.SerializedName

data class BankInfo2(
        @SerializedName("bankType")
        var bankType: String? = null,
        @SerializedName("bankCode")
        var bankCode: String? = null,
        @SerializedName("bankName")
        var bankName: String? = null
)
