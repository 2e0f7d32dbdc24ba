/*
 * Carries one closed-deal record tied to an intention, read and written as JSON through Gson using
 * the @SerializedName keys. Scalar fields are nullable and default to an empty string or 0, while
 * the car and service lists default to empty lists. The three label methods turn the numeric sale
 * mode, trade mode and logistics codes into Chinese display text, each returning an empty string
 * for any code outside 1 to 3.
 */
package com.melberix.ewalker.bean

import com.melberix.ewalker.bean.car.IntentServiceBean
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.google.gson.annotations.SerializedName

data class IntentionTransaction(
        //成交备注
        @SerializedName("fixtureFollowRemark")
        var fixtureFollowRemark: String? = "",
        //成交跟随人ID
        @SerializedName("fixtureFollowerId")
        var fixtureFollowerId: String? = "",
        //成交跟随人姓名
        @SerializedName("fixtureFollowerName")
        var fixtureFollowerName: String? = "",
        //成交等级ID
        @SerializedName("fixtureLevelId")
        var fixtureLevelId: String? = "",
        //成交等级文字
        @SerializedName("fixtureLevelTxt")
        var fixtureLevelTxt: String? = "",
        //成交物流,1-包物流;2-物流自理;3-物流可谈
        @SerializedName("fixtureLogistics")
        var fixtureLogistics: Int? = 0,
        //成交底价
        @SerializedName("fixtureOrderPrice")
        var fixtureOrderPrice: Int? = 0,
        //成交价
        @SerializedName("fixturePrice")
        var fixturePrice: Int? = 0,
        //成交销售状态,1-批发;2-直销;3-拍卖
        @SerializedName("fixtureSaleMode")
        var fixtureSaleMode: Int? = 0,
        //成交时间
        @SerializedName("fixtureTime")
        var fixtureTime: String? = "",
        //成交销售状态,1-订金;2-全款;3-金融分期
        @SerializedName("fixtureTradeMode")
        var fixtureTradeMode: Int? = 0,
        //成交人ID
        @SerializedName("fixtureUserId")
        var fixtureUserId: String? = "",
        //成交人姓名
        @SerializedName("fixtureUserName")
        var fixtureUserName: String? = "",
        @SerializedName("followFixtureCarList")
        var followFixtureCarList: List<IntentionModel> = listOf(),
        @SerializedName("followFixtureCreateTime")
        var followFixtureCreateTime: String? = "",
        @SerializedName("followFixtureId")
        var followFixtureId: String? = "",
        @SerializedName("followFixtureUpdateTime")
        var followFixtureUpdateTime: String? = "",
        @SerializedName("followServiceList")
        var followServiceList: List<IntentServiceBean> = listOf(),
        @SerializedName("intentionId")
        var intentionId: String? = ""

) {

    // Maps codes 1, 2 and 3 to wholesale, direct sale and auction; for example 2 gives 直销, while
    // the default 0 or a null falls to the empty string.
    fun getOrderMode() = when (fixtureSaleMode) {
        1 -> "批发"
        2 -> "直销"
        3 -> "拍卖"
        else -> ""
    }

    // Labels the payment code as deposit, full payment or financing installments; null matches no
    // branch.
    fun getTradeMode() = when (fixtureTradeMode) {

        1 -> "订金 "
        2 -> "全款"
        3 -> "金融分期"
        else -> ""
    }

    // Same scheme: 1 logistics included, 2 self-arranged, 3 negotiable.
    fun getLogistics() = when (fixtureLogistics) {
        1 -> "包物流"
        2 -> "物流自理"
        3 -> "物流可谈"
        else -> ""
    }

}
