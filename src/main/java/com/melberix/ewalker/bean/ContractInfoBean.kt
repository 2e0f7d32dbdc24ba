/*
 * Holds one rent or sale contract with its partner, shop and amounts, and derives display strings
 * and upload values from those fields. Each upload getter checks isRentType first: rent contracts
 * send only the rent total, and other contracts send the partner ID number, total, loan, payment
 * method, payment date, order state and, for mortgages only, the down payment. Amounts are rounded
 * to two decimals with HALF_UP, trailing zeros are stripped, and the result is printed without
 * exponent notation.
 */
package com.melberix.ewalker.bean

import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * The default contractType of 1 and partnerType of 1 make a new instance a rent contract with a
 * shop partner, so the sale-only upload fields stay null until contractType is changed.
 */
data class ContractInfoBean(
    var contractEndingDate: Long? = null,//合同结束时间
    var contractStartDate: Long? = null,//合同开始时间
    var contractFilePath: String? = null,//合同路径
    var contractSubject: String? = null,//合同主体
    var contractId: String? = null,//合同ID
    var contractNo: String? = null,//合同编号
    var contractRemark: String? = null,//合同备注
    var contractState: Int? = 1,//合同状态
    var contractType: Int? = 1,//合同类型:(1:出租合同 2:出售合同)默认为1
    var partnerTypeInfo: String? = "",//乙方组织信息
    var downPayment: BigDecimal? = null,//定金（元）
    var marketId: String? = null,//市场ID
    var orderState: Int? = null,//订单状态:(1:已完结 2:未完结)
    var partnerIdcard: String? = null,//乙方证件号
    var partnerMobile: String? = null,//乙方联系电话
    var partnerName: String? = null,//乙方姓名
    var partnerType: Int? = 1,//乙方类型：1 商铺 2其他  默认商铺
    var payment: Int? = null,//付款方式：1 一次性付款 2按揭付款
    var paymentDate: Long? = null,//首期付款时间
    var shop: Shop? = Shop(),//商铺信息
    var totalAmount: BigDecimal? = null,//合同总金额（元）
    var loanAmount: BigDecimal? = null,//贷款金额（元）
    var contractRentTotal: BigDecimal? = null,//合同租金总额（元）
    var contractRegionList: ArrayList<ContractDetailBean> = ArrayList()
    ,//区域集合

    //用户ID
    var userId: String? = null
) {
    val contractStartDateStr: String? get() {
        return if (isNullOrZero(contractStartDate)) {
            null
        } else {
            // The branch is reached only when isNullOrZero is false, so the `?: 0L` only satisfies
            // the nullable type; the same pattern is used for the end date and the payment date.
            DateUtils.date2Str(Date(contractStartDate ?: 0L))
        }
    }


    val contractEndDateStr: String? get() {
        return if (isNullOrZero(contractEndingDate)) {
            null
        } else {
            DateUtils.date2Str(Date(contractEndingDate ?: 0L))
        }
    }


    /**
     * Any payment value other than 1 or 2, including null, gives an empty string, while
     * orderStateStr gives null for the same case.
     */
    val paymentType: String get() {
        var str = ""
        if (payment == 1) {
            str = PAY_TYPE_ONE_TIME
        } else if (payment == 2) {
            str = PAY_TYPE_MORTGAGE
        }
        return str
    }


    val paymentDateStr: String? get() {
        return if (isNullOrZero(paymentDate)) {
            null
        } else {
            DateUtils.date2Str(Date(paymentDate ?: 0L))
        }
    }


    val orderStateStr: String? get() {
        var str: String? = null
        if (orderState == 1) {
            str = ORDER_STATE_FINISH
        } else if (orderState == 2) {
            str = ORDER_STATE_UNFINISH
        }
        return str
    }

    val timeInfo: String get() {
        return if (isRentType) {
            "起止时间:" + contractStartDateStr + "-" + contractEndDateStr
        } else {
            "购买时间:" + contractStartDateStr
        }
    }


    /**
     * A null contractType, or any value other than 1 (including 2), counts as non-rent, so every
     * upload getter takes its sale branch.
     */
    val isRentType: Boolean get() {
        return contractType != null && contractType == CONTRACT_TYPE_RENT
    }


    /**
     * shop defaults to a non-null Shop(), but the ID is sent only when partnerType is 1.
     */
    val uploadShopId: String? get() {
        return if (isShopType) {
            shop?.shopId
        } else {
            null
        }
    }

    val isShopType: Boolean get() {
        return partnerType != null && partnerType == PARTNER_TYPE_SHOP
    }


    val uplaodPartnerIdcard: String? get() {
        return if (isRentType) {
            null
        } else {
            partnerIdcard
        }
    }

    val uploadTotalAmount: String? get() {
        return if (isRentType) {
            null
        } else {
            // Example: 1234.567 rounds to 1234.57, and 100.00 strips to 1E+2, which toPlainString
            // prints as "100".
            totalAmount?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()
        }
    }

    val uploadLoanAmount: String? get() {
        return if (isRentType) {
            null
        } else {
            loanAmount?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()
        }
    }

    val uploadRentTotal: String? get() {
        return if (isRentType) {
            contractRentTotal?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()
                ?.toPlainString()
        } else {
            null
        }
    }

    val uploadPayment: Int? get() {
        return if (isRentType) {
            null
        } else {
            payment
        }
    }

    val uploadDownPayment: String? get() {
        // For non-rent contracts, the down payment is sent only for payment 2 (mortgage); a
        // payment of 1 or null gives null.
        return if (isRentType || payment == null || payment != 2) {
            null
        } else {
            downPayment?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()
        }
    }

    val uploadPaymentDate: String? get() {
        return if (isRentType) {
            null
        } else {
            // This reuses paymentDateStr, so a null or zero payment date is uploaded as null.
            paymentDateStr
        }
    }

    val uploadOrderState: Int? get() {
        return if (isRentType) {
            null
        } else {
            orderState
        }
    }

    /**
     * The Int constants are compared with contractType and partnerType, and the string constants
     * are the labels returned by paymentType and orderStateStr.
     */
    companion object {

        const val CONTRACT_TYPE_RENT = 1

        const val CONTRACT_TYPE_SALE = 2

        const val PARTNER_TYPE_SHOP = 1

        const val PARTNER_TYPE_OTHER = 2

        const val PAY_TYPE_ONE_TIME = "一次性付款"

        const val PAY_TYPE_MORTGAGE = "按揭付款"

        const val ORDER_STATE_FINISH = "已完结"
        const val ORDER_STATE_UNFINISH = "未完结"
    }
}
