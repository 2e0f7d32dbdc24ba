/*
 * Holds the details of one car finance order as read from JSON, with each field bound to its JSON
 * key by @SerializedName. Nested beans carry the borrower, shop, cars, contract, rate and latest
 * flow log, and flat fields carry order amounts, times, states and ids. The creditData getter
 * turns the raw orderCreditData text into a string map each time it is read.
 */
package com.melberix.ewalker.bean.finance.singleFinance

import com.melberix.ewalker.bean.finance.BorrowerInfoBean
import com.melberix.ewalker.bean.finance.BorrowerShopInfoBean
import com.melberix.ewalker.bean.finance.FinanceCarBean
import com.melberix.ewalker.bean.finance.MortgageOrderContractBean
import com.melberix.ewalker.bean.finance.OrderFlowLogBean
import com.gg.utils.GsonUtil
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Every constructor parameter has a null default, so Kotlin also generates a no-argument
 * constructor and any key missing from the JSON leaves its field null. Only these constructor
 * properties take part in the generated equals, hashCode, toString and copy, so creditData never
 * does.
 */
data class SingleCarDetailBean(
        var shop: BorrowerShopInfoBean? = null,
        //------------------------------------ 借款方信息
        @SerializedName("mortgageBorrower")
        var mortgageBorrower: BorrowerInfoBean? = null,

        //------------------------------------ 反签地址
        @SerializedName("fundSignUrl")
        var fundSignUrl: String? = null,
        //------------------------------------ 最近订单流水
        @SerializedName("latestOrderFlowLog")
        var latestOrderFlowLog: OrderFlowLogBean? = null,

        @SerializedName("mortgageOrderCarList")
        var mortgageOrderCarList: ArrayList<FinanceCarBean>? = null,
        //------------------------------------ 合同相关
        @SerializedName("mortgageOrderContract")
        var mortgageOrderContract: MortgageOrderContractBean? = null,


        //-------------------------------------  订单相关
        @SerializedName("orderCreateTime")
        var orderCreateTime: Long? = null,
        @SerializedName("orderCreditData")
        var orderCreditData: String? = null,
        //------------ 订单状态
        @SerializedName("orderFlowState")
        var orderFlowState: Int? = null,
        @SerializedName("orderId")
        var orderId: String? = null,
        //-------------- 征信id
        @SerializedName("creditId")
        var creditId: String? = null,
        //-------------- 总金额
        @SerializedName("orderMoney")
        var orderMoney: Double? = null,
        //-------------- 应还金额
        @SerializedName("orderRepayRequiredMoney")
        var orderRepayRequiredMoney: Double? = null,
        //-------------- 还款时间
        @SerializedName("orderNeedRepayTime")
        var orderNeedRepayTime: Long? = null,

        //-------------- 订单编号
        @SerializedName("orderNo")
        var orderNo: String? = null,
        //-------------- 备注
        @SerializedName("orderRemark")
        var orderRemark: String? = null,
        @SerializedName("orderOtherPath")
        var orderOtherPath: String? = null,
        //-------------- 还款状态
        @SerializedName("orderRepayState")
        var orderRepayState: Int? = null,

        //-------------- 利率信息
        @SerializedName("mortgageRate")
        var mortgageRate: SingleFinanceRate? = null,
        //-------------- 订单状态
        @SerializedName("orderState")
        var orderState: Int? = null,
        //-------------- 订单类型
        @SerializedName("orderType")
        var orderType: Int? = null,


        //------------  订单相关信息
        @SerializedName("orderUpdateTime")
        var orderUpdateTime: Long? = null,
        @SerializedName("shopId")
        var shopId: String? = null,
        @SerializedName("shopName")
        var shopName: String? = null,
        @SerializedName("shopSignUrl")
        var shopSignUrl: String? = null,
        @SerializedName("userId")
        var userId: String? = null,
        @SerializedName("userMobile")
        var userMobile: String? = null,
        @SerializedName("userName")
        var userName: String? = null,
        @SerializedName("orderOwner")
        var orderOwner: Int? = null


) {

    // Parses the "creditEnterpriseInformation" entry of orderCreditData into a map
    val creditData: HashMap<String, String>
        get() {
            // Null or empty text gives a new empty map without parsing, because JSONObject throws
            // JSONException on an empty string.
            if (orderCreditData.isNullOrEmpty()) return hashMapOf()
            // orderCreditData is a mutable var, so Kotlin cannot smart-cast it after the check
            // above and the elvis only supplies a non-null type. Text that is not a JSON object
            // still throws JSONException here, and the getter does not catch it.
            val responseJSONObject = JSONObject(orderCreditData ?: "")
            // optString returns "" when the key is missing, and returns the JSON text when the key
            // holds a nested object. For example, {"creditEnterpriseInformation":{"name":"A"}}
            // passes {"name":"A"} on and yields the map name=A. The cast to HashMap<String,
            // String> is unchecked, and a null result falls back to an empty map.
            return GsonUtil.fromJson(responseJSONObject.optString("creditEnterpriseInformation", ""), HashMap::class.java) as HashMap<String, String>? ?: hashMapOf()
        }
}
