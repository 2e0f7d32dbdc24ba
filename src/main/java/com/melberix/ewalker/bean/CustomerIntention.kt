package com.melberix.ewalker.bean

import com.melberix.ewalker.bean.crm.Customer
import com.google.gson.annotations.SerializedName

/**
 * 顾客意向信息
 */
data class CustomerIntention(
        @SerializedName("channelId")            //渠道编码
        var channelId: String? = null,
        @SerializedName("channelName")          //渠道名称
        var channelName: String? = null,
        @SerializedName("customer")             //顾客信息
        var customer: Customer? = Customer(),
        @SerializedName("customerBudgetMax")    //最大预算
        var customerBudgetMax: Double? = 0.0,
        var customerBudgetMaxStr: String? = "0.00",
        @SerializedName("customerBudgetMin")    //最小预算
        var customerBudgetMin: Double? = 0.0,
        var customerBudgetMinStr: String? = "0.00",
        @SerializedName("customerId")           //客户ID
        var customerId: String? = "",
        @SerializedName("customerShopId")       //意向品牌（店铺）
        var customerShopId: String? = null,
        @SerializedName("followState")          //跟单状态
        var followState: Int? = 0,
        @SerializedName("levelId")              //意向程度编码
        var levelId: String? = null,
        @SerializedName("levelTxt")             //意向程度名称
        var levelTxt: String? = null,
        @SerializedName("customerRemark")       //意向信息备注
        var customerRemark: String = ""
)
