/*
 * Holds one product order as Gson parses it (the goods fields carry serialized names, and the
 * order fields map by property name) and turns its numeric codes into display text, colours and
 * icons. The companion constants give meaning to goodsSettlementType, orderPayChannel and
 * orderState, and each derived property below switches on one of those fields. The derived values
 * are recomputed on every read, so a changed field shows at once. isShowDesc has no JSON name and
 * holds UI state only.
 */
package com.melberix.ewalker.bean.yzproduct

import com.melberix.ewalker.R
import com.gg.utils.DateUtils
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

data class YZProductOrderBean(
    @SerializedName("goodsBasePrice") var goodsBasePrice: BigDecimal? = null,
    @SerializedName("goodsCreateTime") var goodsCreateTime: Long? = 0,
    @SerializedName("goodsDesc") var goodsDesc: String? = "",
    @SerializedName("goodsId") var goodsId: String? = "",
    @SerializedName("goodsName") var goodsName: String? = "",
    @SerializedName("goodsNo") var goodsNo: String? = "",
    @SerializedName("goodsPrice") var goodsPrice: BigDecimal? = null,
    @SerializedName("goodsProductInfo") var goodsProductInfo: String? = "",
    @SerializedName("goodsSettlementAccount") var goodsSettlementAccount: Int? = 0,
    @SerializedName("goodsSettlementType") var goodsSettlementType: Int? = 0,
    @SerializedName("goodsState") var goodsState: Int? = 0,
    @SerializedName("goodsUpdateTime") var goodsUpdateTime: Long? = 0,
    @SerializedName("marketIds") var marketIds: String? = "",
    @SerializedName("userId") var userId: String? = "",

    var orderNo: String? = "",
    var orderPayChannel: Int? = null,
    var orderId: String? = "",
    var orderPayTime: Long? = null,
    var orderState: Int? = 0,


    var goodsNum: Int? = 0,
    var orderPrice: BigDecimal? = null,
    var orderAmount: BigDecimal? = null,

    var isShowDesc: Boolean = false
) {

    /**
     * Pay-channel codes (1–3) and settlement-type codes (1–2) overlap, for example PAY_TYPE_WX and
     * PAY_TYPE_BEFORE are both 1, so which constant applies depends on the field being tested.
     */
    companion object {
        const val PAY_TYPE_WX = 1
        const val PAY_TYPE_ZFB = 2
        const val PAY_TYPE_UNDERLINE = 3
        const val PAY_TYPE_BEFORE = 1
        const val PAY_TYPE_AFTER = 2

        const val ORDER_STATE_CREATE = 1
        const val ORDER_STATE_PAY_FAIL = 2
        const val ORDER_STATE_PAYING = 3
        const val ORDER_STATE_CLOSED = 10
        const val ORDER_STATE_COMPLETED = 20
    }

    /**
     * Uses the goodsNum argument, not the goodsNum field. For example, 9.995 × 3 = 29.985 rounds
     * up at two places to 29.99, and 2.50 × 2 = 5.00 strips to "5". A null price or a zero count
     * gives "0元".
     */
    fun getOrderDetailStr(goodsNum: Int): String {
        if (goodsPrice != null && goodsNum!=0) {
            return "合计金额: ${
                goodsPrice!!.multiply(goodsNum.toBigDecimal()).setScale(2, RoundingMode.UP)
                    .stripTrailingZeros().toPlainString()
            }元"
        }
        return "合计金额: 0元"
    }

    /**
     * A null or unknown settlement type returns 0, which callers must read as no icon.
     */
    val goodsTypeDrawableRes: Int get() {
        return when (goodsSettlementType) {
            PAY_TYPE_BEFORE -> R.drawable.ic_product_type_before
            PAY_TYPE_AFTER -> R.drawable.ic_product_type_after
            else -> 0
        }
    }


    /**
     * CREATE and PAYING both read as awaiting payment, and a null or unknown state gives an empty
     * string.
     */
    val orderStateStr: String get() {
        return when (orderState) {
            ORDER_STATE_CREATE, ORDER_STATE_PAYING -> "订单待支付"
            ORDER_STATE_PAY_FAIL -> "支付失败"
            ORDER_STATE_CLOSED -> "订单关闭"
            ORDER_STATE_COMPLETED -> "订单完成"
            else -> ""
        }
    }

    /**
     * Closed orders share the default gray with null and unknown states.
     */
    val orderStateTextColorRes: Int get() {
        return when (orderState) {
            ORDER_STATE_CREATE, ORDER_STATE_PAYING -> R.color.main_orange
            ORDER_STATE_PAY_FAIL -> R.color.red
            ORDER_STATE_COMPLETED -> R.color.c_FF05C900
            else -> R.color.text_gray1
        }
    }

    /**
     * A null amount shows 0, and toPlainString after stripTrailingZeros keeps 10.00 as "10" rather
     * than "1E+1".
     */
    val orderAmountStr: String get() {
        // Amount, channel and pay time are shown only for a completed order. Every other state
        // shows "--".
        return if (orderState == ORDER_STATE_COMPLETED) {
            "实付金额:${orderAmount?.stripTrailingZeros()?.toPlainString() ?: "0"}元"
        } else {
            "实付金额:--"
        }
    }

    /**
     * A completed order with a null or unrecognised channel still shows "--".
     */
    val orderPayTypeStr: String get() {
        return if (orderState == ORDER_STATE_COMPLETED) {
            "付款方式:${
                when (orderPayChannel) {
                    PAY_TYPE_WX -> "微信支付"
                    PAY_TYPE_ZFB -> "支付宝"
                    PAY_TYPE_UNDERLINE -> "线下付款"
                    else -> "--"
                }
            }"
        } else {
            "付款方式:--"
        }
    }

    /**
     * A null pay time falls back to epoch millisecond 0, so a completed order with no time shows
     * that date rather than "--".
     */
    val orderPayTimeStr: String get() {
        return if (orderState == ORDER_STATE_COMPLETED) {
            "付款时间:${DateUtils.date2AllStr(Date(orderPayTime?:0L))}"
        } else {
            "付款时间:--"
        }
    }

}
