/*
 * Holds one coupon record that Gson fills from the JSON keys named in the annotations, and derives
 * display labels and a usable flag from its numeric codes. The product type decides which code
 * table the other getters read. Check and after-sale cards share states 1 to 3 and have their own
 * subtype names, while warranty vouchers use states 0 to 50 and take their label from voucherName.
 * Each derived value is recomputed on every read from the mutable fields, so changing a field
 * changes what the getters return.
 */
package com.melberix.ewalker.bean.ticket

import com.google.gson.annotations.SerializedName

/**
 * 卡券信息
 */
data class Ticket(
        /** 券可使用金额 */
        @SerializedName("cardAmount")
        var cardAmount: Double? = null,

        /** 券ID */
        @SerializedName("cardId")
        var cardId: String? = "",

        /** 卡券号 */
        @SerializedName("cardNo")
        var cardNo: String? = "",

        /** 卡券面额 */
        @SerializedName("voucherName")
        var voucherName: String? = "",

        /** 延保券 来源 (1:单采, 2:集采) */
        @SerializedName("voucherSource")
        var voucherSource: Int? = null,

        /** 卡券归属 */
        @SerializedName("cardSource")
        var cardSource: Int? = null,

        /** 关联订单 */
        @SerializedName("orderNo")
        var orderNo: String? = "",

        /** 卡券类型名称 */
        @SerializedName("cardProductName")
        var cardProductName: String? = "",

        /** 关联车型 */
        @SerializedName("issuerDesc")
        var issuerDesc: String? = "",

        /** 卡券类型 1.检测卡 2.售后卡 3.延保券 */
        @SerializedName("cardProductType")
        var cardProductType: Int? = null,

        /** 卡券失效时间 */
        @SerializedName("cardLoseTime")
        var cardLoseTime: Long? = null,

        @SerializedName("objId")
        var objId: String? = null,

        /** 卡券状态 */
        @SerializedName("cardState")
        var cardState: Int? = null,

        /** 卡券面额类型，1.折扣券 2.代金券 3.抵用券 */
        @SerializedName("cardType")
        var cardType: Int? = null,

        /** 卡券细分类型，含义随卡券类型而定 */
        @SerializedName("cardProductSubtype")
        var cardProductSubtype: Int? = null
) {

    /**
     * A null cardType, or any code other than 1 to 3, gives the "--" placeholder.
     */
    val cardTypeName: String
        get() = when(cardType){
            1-> "折扣券"
            2-> "代金券"
            3-> "抵用券"
            else -> "--"
        }
    /** 卡券类型 */
    val productSubTypeName: String
        get() {
            // Starts as "--" so an unmatched product type, or a subtype missing from its table,
            // keeps the placeholder.
            var name = "--"
            when(cardProductType){
                TYPE_CHECK -> {
                    when(cardProductSubtype){
                        1 -> name = "全部"
                        2 -> name = "初检"
                        3 -> name = "复核"
                        4 -> name = "常规复核"
                        5 -> name = "库融复核"
                        6 -> name = "业务复核"
                        7 -> name = "延保复核"
                    }
                }

                TYPE_SALE_AFTER -> {
                    when(cardProductSubtype){
                        1 -> name = "基础版（普通机油4L）"
                        2 -> name = "进阶版（合成机油4L）"
                        3 -> name = "车辆整备"
                    }
                }

                //延保券
                TYPE_WARRANTY -> {
                    // Warranty vouchers have no subtype table and show voucherName instead, so a
                    // null name gives an empty string rather than "--".
                    name = voucherName ?: ""
                }
            }
            return name
        }


    /** 卡券状态 */
    val cardStateName: String
        get() {
            val voided = "已失效"
            // The same state number means different things per product type, so type is checked
            // first: for example, cardState 3 reads "已失效" for a check card but "--" for a warranty
            // voucher.
            return when {
                //检测券 售后券
                cardProductType == TYPE_CHECK || cardProductType == TYPE_SALE_AFTER ->
                    when (cardState) {
                        1 -> "未使用"
                        2 -> "已使用"
                        3 -> voided
                        else -> "--"
                    }
                //延保券
                cardProductType == TYPE_WARRANTY ->
                    when (cardState) {
                        0 -> "立即使用"
                        // Four distinct warranty review states all collapse to one in-review
                        // label.
                        10, 11, 20, 30 -> "审核中"
                        40 -> "已使用"
                        50 -> "已失效"
                        else -> "--"
                    }
                else -> "--"
            }
        }

    /**
     * A warranty voucher counts as usable while in review (10, 11, 20, 30), not only at 0, whereas
     * check and after-sale cards are usable only at state 1.
     */
    val cardUsable: Boolean get() = when{
        //延保券
        cardProductType==TYPE_WARRANTY -> {
            when(cardState) {
                0, 10, 11, 20, 30 ->true
                // State 3 is listed, but like every code outside 0 to 30 it yields false.
                40, 50, 3 -> false
                else-> false
            }
        }
        // A null cardState is never equal to 1, so the result is false.
        cardProductType == TYPE_CHECK || cardProductType == TYPE_SALE_AFTER ->
            cardState == 1
        else -> false
    }

    /** 延保券来源 */
    val warrantyOrderType: String
        get() = when(voucherSource){
            1-> "单采"
            2-> "集采"
            else -> "--"
        }

    /**
     * These are the cardProductType values that every getter above compares against.
     */
    companion object {

        /** 检测券 */
        const val TYPE_CHECK = 1

        /** 售后卡 */
        const val TYPE_SALE_AFTER = 2

        /** 延保卡 */
        const val TYPE_WARRANTY = 3
    }

}
