/*
 * Gson maps the server keys insuranceName and insuranceId onto the insureCompany fields, while
 * status has no SerializedName, so Gson matches it by field name.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class InsuranceCompany(
    @SerializedName("insuranceName")
    var insureCompanyName: String?,
    @SerializedName("insuranceId")
    var insureCompanyId: String?,
    @SerializedName("insuranceCreateTime")
    var insuranceCreateTime: String?,
    @SerializedName("insuranceState")
    var insuranceState: Int?,
    @SerializedName("marketId")
    var marketId: String?,
    @SerializedName("shopId")
    var shopId: String?,
    var status: Boolean = false
)
