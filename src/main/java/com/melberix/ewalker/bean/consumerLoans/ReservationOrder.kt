/*
 * Holds one consumer-loan order record that Gson fills from JSON by the keys in each
 * @SerializedName, with two nested objects typed as ReservationInfo and ShopOwnerInfo. The fields
 * after the custom marker have no explicit key and serve as local slots for display strings and
 * province, city and car model codes. The orderResult field keeps a raw JSON string, which
 * parsedOrderResult turns into a typed response only when read. Nearly every field is nullable
 * with a null or empty default, so callers must handle missing values.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.gg.utils.GsonUtil
import com.google.gson.annotations.SerializedName

/**
 * 现车线索信息 消费贷
 */
data class ReservationOrder(

    @SerializedName("age")
    var age: Int? = null,
    @SerializedName("carType")
    var carType: Int? = null,
    @SerializedName("consumerId")
    var consumerId: String? = null,
    @SerializedName("adviser")
    var adviser: String? = "",
    @SerializedName("consumerOrderId") //订单id
    var consumerOrderId: String? = "",
    @SerializedName("consumerOrder")
    var consumerOrder: String? = null,
    @SerializedName("dwellCity")
    var dwellCity: String? = "",
    @SerializedName("dwellProvince")
    var dwellProvince: String? = "",
    @SerializedName("familyCity")
    var familyCity: String? = "",
    @SerializedName("familyProvince")
    var familyProvince: String? = "",
    @SerializedName("houseCity")
    var houseCity: String? = "",
    @SerializedName("houseProvince")
    var houseProvince: String? = "",
    @SerializedName("houseStatus")
    var houseStatus: Int? = null,
    @SerializedName("idCard")
    var idCard: String? = "",
    @SerializedName("intentionCarPrice")
    var intentionCarPrice: Double? = null,
    @SerializedName("erpCzdLoanConsumerOrderMake")
    var erpCzdLoanConsumerOrderMake: ReservationInfo? = null,
    @SerializedName("licence")
    var licence: Int? = null,
    @SerializedName("marketId")
    var marketId: String? = "",
    @SerializedName("makeStatus")
    var makeStatus: Int? = null,
    @SerializedName("marriageStatus")
    var marriageStatus: Int? = null,
    @SerializedName("monthlyIncome")
    var monthlyIncome: Int? = null,
    @SerializedName("orderResult")
    var orderResult: String? = "",
    @SerializedName("orgCode")
    var orgCode: String? = "",
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("channelId")
    var channelId: String? = "",
    @SerializedName("channelName")
    var channelName: String? = "",
    @SerializedName("modelName")
    var modelName: String? = "",
    @SerializedName("shopId")
    var shopId: String? = "",
    @SerializedName("socialStatus")
    var socialStatus: Int? = null,
    @SerializedName("erpCzdLoanConsumer")
    var erpCzdLoanConsumer: ShopOwnerInfo? = null,
    @SerializedName("consumerOrderCreateTime")
    var consumerOrderCreateTime: Long? = null,
    @SerializedName("consumerOrderBankCard")
    var consumerOrderBankCard: String? = "",
    @SerializedName("consumerOrderBankMobile")
    var consumerOrderBankMobile: String? = "",
    @SerializedName("consumerOrderCarAssessStatus")
    var consumerOrderCarAssessStatus: Int? = null, //评估状态0&1：未评估,2:已评估
    @SerializedName("consumerOrderCarJson")
    var consumerOrderCarJson: String? = "",
    @SerializedName("czdId")
    var czdId: String? = "",
    @SerializedName("loanStatus")
    var loanStatus: Int? = null,
    @SerializedName("vin")
    var vin: String? = null, //vin,车架号
    //自定义
    var marriageStr: String? = null,//婚姻状态
    var familyCityId: String? = null,//户籍市代码
    var familyProvinceId: String? = null,//籍贯省份代码
    var dwellCityId: String? = null,//1:省代码dwellProvince 市代码dwellCity
    var dwellProvinceId: String? = null,
    var houseCityId: String? = null,//2:房产省代码houseProvince 市代码houseCity
    var houseProvinceId: String? = null,
    var socialStatusStr: String? = null,//交社保
    var houseStatusStr: String? = null,
    var monthlyIncomeStr: String? = null,//收入
    var licenceStr: String? = null,//行驶证状态
    var carModelId: Int? = null,//得到车型id
) {
    // The getter has no backing field, so it parses orderResult again on every read and sees the
    // latest value of that var. It is not a constructor property, so it takes no part in equals,
    // hashCode, toString or copy, and Gson has no field to write into. A null, empty or
    // whitespace-only string such as "  " gives null before the !! is reached. Any other string is
    // passed to GsonUtil.jsonToBean.
    val parsedOrderResult: ReservationOrderResultResponse?
        get() = if (orderResult.isNullOrBlank()) null else
            GsonUtil.jsonToBean(
                orderResult!!,
                ReservationOrderResultResponse::class.java
            )
}
