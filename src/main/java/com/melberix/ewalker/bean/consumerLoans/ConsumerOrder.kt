/*
 * Holds one consumer-loan order read from JSON through Gson: the customer, the vehicle, the loan
 * channel and plan, the amounts, the current node and the creation time.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so a key missing from the JSON stays
 * null and amounts arrive as unparsed text. The loansAmount property is filled from the JSON key
 * factMakeMoney, not from a key of its own name.
 */
data class ConsumerOrder(
    @SerializedName("orderNo")
    var orderNo: String? = null,

    @SerializedName("userName")
    var userName: String? = null,

    @SerializedName("tel")
    var tel: String? = null,

    @SerializedName("idCard")
    var idCard: String? = null,

    @SerializedName("orgName")
    var orgName: String? = null,

    @SerializedName("brandName")
    var brandName: String? = null,

    @SerializedName("seriesName")
    var seriesName: String? = null,

    @SerializedName("modelName")
    var modelName: String? = null,

    @SerializedName("loansCanalName")
    var loansCanalName: String? = null,

    @SerializedName("loansPlanName")
    var loansPlanName: String? = null,

    @SerializedName("invoiceAmount")
    var invoiceAmount: String? = null,

    @SerializedName("factMakeMoney")
    var loansAmount: String? = null,

    @SerializedName("payFinancing")
    var payFinancing: String? = null,

    @SerializedName("monthPayAmount")
    var monthPayAmount: String? = null,

    @SerializedName("nodeName")
    var nodeName: String? = null,

    @SerializedName("realName")
    var realName: String? = null,

    @SerializedName("dealerName")
    var dealerName: String? = null,

    @SerializedName("createdDt")
    var createdDt: String? = null
)
