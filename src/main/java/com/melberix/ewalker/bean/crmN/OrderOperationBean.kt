/*
 * Holds the fields of a customer order operation, such as a reservation, deal or cancellation, for
 * JSON mapping through Gson, where each @SerializedName gives the JSON key and the unannotated
 * fields use their own property names. Three read-only properties have no backing field, so Gson
 * does not write them; they turn stored codes into display text: the trade mode into a payment
 * label, the sale mode into a sale-type label, and the epoch-millisecond order time into a date
 * string. The companion constants name the orderType values.
 */
package com.melberix.ewalker.bean.crmN

import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * 预定
 * {
"customerId":"",
"orderId":"",
"orderType":1,
"orderSaleMode":1,
"orderTime":1517323167000,
"orderRemark":"试试试试",
"orderDeposit":2,
"customerOrderCarList":
[
{
"brandModelName":"宝马 宝马1系 2015款 进口 235i 运动型",
"carId":"192"
}
]
}
 */
data class OrderOperationBean(
        @SerializedName("orderId")
        var orderId: String?=null,
        //1. 预定转意向 2.成交或转正式 3.退定转意向
        @SerializedName("orderType")
        var orderType: Int? = null,
        @SerializedName("customerId")
        var customerId: String? = "",
        @SerializedName("orderUserId")
        var orderUserId: String? = "",

        @SerializedName("orderSaleMode")
        var orderSaleMode: Int? = 0,
        @SerializedName("orderTime")
        var orderTime: Long? = null,

        @SerializedName("orderPrice")
        var orderPrice: Double? = null,

        @SerializedName("customerOrderCarList")
        var customerOrderCarList: List<IntentionModel>?=ArrayList(),
        @SerializedName("followService")
        var followService: InsuranceBean? = null,
        @SerializedName("orderRemark")
        var orderRemark: String? = null,
        // 1为全款, 2为按揭
        @SerializedName("orderTradeMode")
        var orderTradeMode: Int? = 1,
        @SerializedName("orderDeposit")
        var orderDeposit: Double? = null,
        @SerializedName("orderResidue")
        var orderResidue: Double? = null,
        @SerializedName("mortgageId")
        var mortgageId: String? = null,
        @SerializedName("mortgageName")
        var mortgageName: String? = null,
        @SerializedName("orderFirstPay")
        var orderFirstPay: Double? = null,
        @SerializedName("orderLoanMax")
        var orderLoanMax: Double? = null,
        @SerializedName("mortgageCost")
        var mortgageCost: Double? = null,
        @SerializedName("mortgageCycle")
        var mortgageCycle: Int? = null,
        @SerializedName("insuranceName")
        var insuranceName: String? = null,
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
        @SerializedName("userName")
        var userName: String? = null,

        var insuranceId: String? = null,

        var bussinessInsurancePrice: Double? = null,

        var trafficInsurancePrice: Double? = null,


        var saleTypeName: String? = null



) {
        // Only a trade mode of exactly 2 gives the mortgage label; null, the default 1, or any
        // other number such as 3 gives the cash label.
        val payType: String get() {
                // The null test runs first so the !! cannot throw.
                return if (orderTradeMode == null || orderTradeMode!!.toInt() != 2) "现金" else "按揭"
        }

        // Returns null for null, for the default 0, and for any code outside 1 to 3, so callers
        // must handle a missing label.
        val saleType: String? get() {
                return when (orderSaleMode) {
                        1 -> "批发"
                        2 -> "直销"
                        3 -> "拍卖"
                        else -> null
                }
        }

        // Built on each read; when the first branch fails, the order time is read as epoch
        // milliseconds, such as the 1517323167000 in the sample JSON, and formatted by DateUtils.
        val orderDate: String? get() {
                return when {
                        // The other branch dereferences orderTime with !!, so this check must
                        // reject null before that branch runs.
                        isNullOrZero(orderTime) -> null
                        else -> DateUtils.date2Str(Date(orderTime!!))
                }
        }

        // Values meant for orderType; nothing in this class checks orderType against them.
        companion object {
                //预定
                const val ORDER_TYPE_RESERVATION = 1
                //成交或转正式
                const val ORDER_TYPE_TRANSACTION = 2
                //退定转意向
                const val ORDER_TYPE_CANCEL = 3
        }
}
