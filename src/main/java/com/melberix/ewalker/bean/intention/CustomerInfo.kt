/*
 * Models one customer intention record whose JSON keys are mapped by Gson's @SerializedName
 * annotations, plus a derived customer-level label. The constructor properties carry the data, and
 * customerLevelTxt builds its text from levelTxt each time it is read.
 */
package com.melberix.ewalker.bean.intention

import com.melberix.ewalker.bean.Customer
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Every property is nullable and mutable, and all have defaults, so a no-argument instance can be
 * built. Only constructor properties take part in the generated equals, hashCode, toString and
 * copy, so customerLevelTxt is left out of them.
 */
data class CustomerInfo(
    @SerializedName("appointmentTime")      var appointmentTime: String? = "",
    @SerializedName("channelId")            var channelId: String? = "",
    @SerializedName("channelName")          var channelName: String? = "",
    @SerializedName("customer")             var customer: Customer? = Customer(),
    @SerializedName("customerBudgetMax")    var customerBudgetMax: BigDecimal? = null,
    @SerializedName("customerBudgetMin")    var customerBudgetMin: BigDecimal? = null,
    @SerializedName("customerId")           var customerId: String? = "",
    @SerializedName("customerRemark")       var customerRemark: String? = "",
    @SerializedName("customerShopId")       var customerShopId: String? = "",
    @SerializedName("followState")          var followState: Int? = 0,
    @SerializedName("levelId")              var levelId: String? = "",
    @SerializedName("levelTxt")             var levelTxt: String? = "",
    @SerializedName("marketId")             var marketId: String? = "",
    @SerializedName("nextFollowDatetime")   var nextFollowDatetime: String? = "",
    @SerializedName("lastFollowDate")       var lastFollowDate: String? = "",
    @SerializedName("lastFollowResult")     var lastFollowResult: String? = "",
    @SerializedName("lastFollower")         var lastFollower: String? = "",
    @SerializedName("shopId")               var shopId: String? = "",
    @SerializedName("createTime")           var createTime: String? = ""
) {
    // The getter always formats levelTxt; the stored value is ignored when read.
    var customerLevelTxt: String? = ""
        get() {
            // If levelTxt is "A", the result is the fixed prefix followed by "A". A null levelTxt
            // gives the prefix followed by "null".
            return String.format("客户等级: %s", levelTxt)
        }
}
