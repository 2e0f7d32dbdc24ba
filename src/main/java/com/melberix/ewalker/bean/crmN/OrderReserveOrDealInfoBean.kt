/*
 * Carries a customer's reserve or deal order read through Gson, with intended cars, insurance
 * service, deposit and price. It derives display text from stored codes: saleType turns the
 * sale-mode number into a label, and orderDate formats the order timestamp.
 */
package com.melberix.ewalker.bean.crmN

import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The last three parameters take their defaults from followService once, when the constructor
 * runs. Changing followService afterwards does not update them.
 */
data class OrderReserveOrDealInfoBean(
    @SerializedName("customerId")
    var customerId: String? = null,

    /** List<IntentionModel> 意向 	*/
    @SerializedName("customerOrderCarList")
    var customerOrderCarList: List<IntentionModel>? = null,

    /** InsuranceBean 金融服务 	*/
    @SerializedName("followService")
    var followService: InsuranceBean? = null,

    /** Double 订金	*/
    @SerializedName("orderDeposit")
    var orderDeposit: Double? = null,

    /** String 订单Id 	*/
    @SerializedName("orderId")
    var orderId: String? = null,

    /** Long 下订时间	*/
    @SerializedName("orderTime")
    var orderTime: Long? = null,

    /** String 备注 	*/
    @SerializedName("orderRemark")
    var orderRemark: String? = null,

    /** String 保险名称 	*/
    @SerializedName("insuranceName")
    var insuranceName: String? = null,

    /** Integer 本单销售方式 1-批发 2-直销 3-拍卖 	*/
    @SerializedName("orderSaleMode")
    var orderSaleMode: Int? = null,

    /** String 下单人id 	*/
    @SerializedName("orderUserId")
    var orderUserId: String? = null,

    /** Double 车价	*/
    @SerializedName("orderPrice")
    var orderPrice: Double? = null,


    var saleTypeName: String? = null,

    var bussinessInsurancePrice: Double? = followService?.bussinessInsurancePrice,
    var trafficInsurancePrice: Double? = followService?.trafficInsurancePrice,
    var insuranceId: String? = followService?.insuranceId
) {
    /**
     * Returns null when orderSaleMode is null or is any code other than 1, 2 or 3.
     */
    val saleType: String?
        get() = when (orderSaleMode) {
            1 -> "批发"
            2 -> "直销"
            3 -> "拍卖"
            else -> null
        }


    /**
     * java.util.Date reads orderTime as epoch milliseconds. The !! cannot fail because the
     * null-or-zero check runs first.
     */
    val orderDate: String?
        get() = if (isNullOrZero(orderTime)) {
            null
        } else {
            DateUtils.date2Str(Date(orderTime!!))
        }

}
