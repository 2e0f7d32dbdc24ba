/*
 * Gson-mapped contract record for a mortgage order, carrying the contract id, type, times and
 * finish state, signing states and user codes for the fund, qy and shop sides, plus PDF and image
 * links.
 */
package com.melberix.ewalker.bean.finance

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so equality is by reference; every property defaults to
 * null, so keys missing from the JSON stay null.
 */
class MortgageOrderContractBean(
        @SerializedName("contractCreateTime")
        var contractCreateTime: Long? = null,
        @SerializedName("contractFinishState")
        var contractFinishState: Int? = null,
        @SerializedName("contractId")
        var contractId: String? = null,
        @SerializedName("contractType")
        var contractType: Int? = null,
        @SerializedName("contractUpdateTime")
        var contractUpdateTime: Long? = null,
        @SerializedName("fundSignState")
        var fundSignState: Int? = null,
        @SerializedName("fundUserCode")
        var fundUserCode: String? = null,
        @SerializedName("orderId")
        var orderId: String? = null,
        @SerializedName("qySignState")
        var qySignState: Int? = null,
        @SerializedName("qyUserCode")
        var qyUserCode: String? = null,
        @SerializedName("contractPdfUrl")
        var contractPdfUrl: String? = null,
        @SerializedName("contractImageUrl")
        var contractImageUrl: String? = null,
        @SerializedName("shopSignState")
        var shopSignState: Int? = null,
        @SerializedName("shopUserCode")
        var shopUserCode: String? = null
)
