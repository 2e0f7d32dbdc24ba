/*
 * Carries one borrower's order record for Gson: car details, borrower document fields and
 * timestamps, order and shop IDs, a nested shop object and an amount.
 */
package com.melberix.ewalker.bean.finance

import com.google.gson.annotations.SerializedName

data class BorrowerInfoBean(
        @SerializedName("carId")
        var carId: String? = "",
        @SerializedName("carImageUrl")
        var carImageUrl: String? = null,
        @SerializedName("carNo")
        var carNo: String? = null,
        @SerializedName("carSaleName")
        var carSaleName: String? = null,
        @SerializedName("carTitle")
        var carTitle: String? = null,
        @SerializedName("carVin")
        var carVin: String? = null,

        var borrowerAuthorizationLetter: String? = null,
        var borrowerCreateTime: Long? = null,
        var borrowerCreditReporting: String? = null,
        var borrowerId: String? = null,
        var borrowerUpdateTime: Long? = null,
        var orderId: String? = null,
        var shopId: String? = null,
        var shop: BorrowerShopInfoBean? = null,
        var money: Double? = null
) : BorrowerModel()
