/*
 * Holds one order record with its customer, pricing, mortgage, insurance and car-list fields, read
 * from and written to JSON through Gson using the keys in each SerializedName annotation. The only
 * logic is payType, which turns the numeric trade mode into a display label.
 */
package com.melberix.ewalker.bean.crmN

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and any key absent from the JSON leaves its property null.
 */
data class OrderInfo(
        @SerializedName("customerId")
        var customerId: String? = null,
        @SerializedName("orderCreateTime")
        var orderCreateTime: Long? = null,
        @SerializedName("orderDeposit")
        var orderDeposit: Double? = null,
        @SerializedName("orderId")
        var orderId: String? = null,
        @SerializedName("orderHistoryId")
        var orderHistoryId: String? = null,
        @SerializedName("orderPrice")
        var orderPrice: Double? = null,
        @SerializedName("orderRemark")
        var orderRemark: String? = null,
        @SerializedName("orderResidue")
        var orderResidue: Double? = null,
        @SerializedName("orderSaleMode")
        var orderSaleMode: Int? = null,
        @SerializedName("orderTime")
        var orderTime: Long? = null,
        @SerializedName("orderType")
        var orderType: Int? = null,
        @SerializedName("orderTradeMode")
        var orderTradeMode: Int? = null,
        @SerializedName("mortgageName")
        var mortgageName: String? = null,
        @SerializedName("orderFirstPay")
        var orderFirstPay: Double? = null,
        @SerializedName("orderLoanMax")
        var orderLoanMax: Double? = null,
        @SerializedName("mortgageCycle")
        var mortgageCycle: Int? = null,
        @SerializedName("mortgageCost")
        var mortgageCost: Double? = null,
        @SerializedName("mortgageDeposit")
        var mortgageDeposit: Double? = null,
        @SerializedName("orderClosingCost")
        var orderClosingCost: Double? = null,
        @SerializedName("orderCommission")
        var orderCommission: Double? = null,
        @SerializedName("orderInvoiceCost")
        var orderInvoiceCost: Double? = null,
        @SerializedName("orderOtherCost")
        var orderOtherCost: Double? = null,
        @SerializedName("insuranceId")
        var insuranceId: String? = null,
        @SerializedName("insuranceName")
        var insuranceName: String? = null,
        @SerializedName("bussinessInsurancePrice")
        var bussinessInsurancePrice: Double? = null,
        @SerializedName("trafficInsurancePrice")
        var trafficInsurancePrice: Double? = null,
        @SerializedName("orderUserId")
        var orderUserId: String? = null,
        @SerializedName("followService")
        var followService: InsuranceBean? = null,
        @SerializedName("customerOrderCarList")
        var customerOrderCarList: ArrayList<IntentionModel>? = null

) {

    //1现金 2按揭
    val payType: String
        get() {
            // The getter runs on each read and stores nothing, so it follows later assignments to
            // the mutable orderTradeMode; for example, setting it to 2 makes the next read return
            // the mortgage label.
            if (orderTradeMode== 1){
                return "现金"
            }else if (orderTradeMode==2){
                return "按揭"
            }else{
                // A null mode compares unequal to both 1 and 2, so null lands here along with any
                // other code such as 0 or 3, and the result is never null.
                return ""
            }

        }

}
