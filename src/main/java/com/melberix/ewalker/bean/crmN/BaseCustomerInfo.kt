/*
 * Holds one customer's profile, follow-up, budget, location and purchase data as mutable
 * properties that Gson reads and writes under the JSON keys named by each @SerializedName. The
 * class is open so other types can extend it and inherit the whole field set. Every constructor
 * parameter has a default, so Kotlin also emits a no-argument constructor; Gson uses it, and keys
 * absent from the JSON keep those defaults. The property name and JSON key differ for
 * followUpList, which maps to customerLogList.
 */
package com.melberix.ewalker.bean.crmN

import com.google.gson.annotations.SerializedName

open class BaseCustomerInfo (
        @SerializedName("age")
        var age: Int? = null,
        @SerializedName("birthday")
        var birthday: Long? = null,
        @SerializedName("budgetMax")
        var budgetMax: Double? = null,
        @SerializedName("budgetMin")
        var budgetMin: Double? = null,
        @SerializedName("channels")
        var channels: String? = null,
        @SerializedName("cityId")
        var cityId: String? = null,
        @SerializedName("cityName")
        var cityName: String? = null,
        @SerializedName("customerAddress")
        var customerAddress: String? = null,
        @SerializedName("customerCard")
        var customerCard: String? = null,
        @SerializedName("customerCreateTime")
        var customerCreateTime: Long? = null,
        @SerializedName("customerGender")
        var customerGender: Int? = 1,
        @SerializedName("customerId")
        var customerId: String? = null,
        @SerializedName("customerHistoryId")
        var customerHistoryId: String? = null,
        @SerializedName("customerLogList")
        var followUpList: ArrayList<OperateLogInfo> = arrayListOf(),
        @SerializedName("customerName")
        var customerName: String? = null,
        @SerializedName("customerNo")
        var customerNo: String? = null,
        @SerializedName("customerUpdateTime")
        var customerUpdateTime: Long? = null,
        @SerializedName("followState")
        var followState: Int? = null,
        @SerializedName("followerId")
        var followerId: String? = null,
        @SerializedName("followerName")
        var followerName: String? = null,
        @SerializedName("lastFollowTime")
        var lastFollowTime: Long? = null,
        @SerializedName("historyFollowerId")
        var historyFollowerId: String? = null,
        @SerializedName("levelId")
        var levelId: String? = null,
        @SerializedName("marketId")
        var marketId: String? = null,
        @SerializedName("channelId")
        var channelId: String? = null,
        @SerializedName("mobiles")
        var mobiles: String? = null,
        @SerializedName("provinceId")
        var provinceId: String? = null,
        @SerializedName("shopId")
        var shopId: String? = null,
        @SerializedName("provinceName")
        var provinceName: String? = null,
        @SerializedName("loseReason")
        var loseReason: String? = null,
        @SerializedName("remark")
        var remark: String? = null,
        @SerializedName("levelTxt")
        var levelTxt: String? = null,
        @SerializedName("purpose")
        var purpose: Int? = null,
        @SerializedName("purchaseMode")
        var purchaseMode: Int? = null,
        @SerializedName("purchaseNature")
        var purchaseNature: Int? = null,
        @SerializedName("orderList")
        var orderList: ArrayList<OrderInfo> = arrayListOf(),
        @SerializedName("channelIntentionList")
        var channelIntentionList: ArrayList<CRMIntentionInfo> = arrayListOf(),
        @SerializedName("fixtureChance")
        var fixtureChance: Float? = null,
        @SerializedName("readInfo")
        var readInfo: Boolean = false,
        var channelName: String? = "",
        var birthdayStr: String? = ""
)
