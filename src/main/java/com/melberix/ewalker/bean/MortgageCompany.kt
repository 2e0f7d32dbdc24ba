/*
 * Holds one mortgage company record that Gson fills from matching JSON keys, plus a local status
 * flag.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * status has no serialized key, so Gson matches it by field name. mortgageCreateTime is typed Any,
 * so it holds whatever JSON value arrives.
 */
data class MortgageCompany(
    @SerializedName("marketId")
    var marketId: String? = "",
    @SerializedName("mortgageCreateTime")
    var mortgageCreateTime: Any? = Any(),
    @SerializedName("mortgageId")
    var mortgageId: String? = "",
    @SerializedName("mortgageName")
    var mortgageName: String? = "",
    @SerializedName("mortgageState")
    var mortgageState: Int? = 0,
    @SerializedName("pageIndex")
    var pageIndex: Int? = 0,
    @SerializedName("pageSize")
    var pageSize: Int? = 0,
    var status: Boolean = false
)
