/*
 * Models one order as an expandable list item whose children are InsuranceVoucher entries,
 * reporting item type 2 and level 2. All fields are mutable and nullable or defaulted. The display
 * getters compute their results from orderState, orderInvoiceState and orderExpireDate again on
 * every read, so changing a field changes the shown text and colour at once.
 */
package com.melberix.ewalker.bean

import com.melberix.ewalker.R
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import java.math.BigDecimal
import java.util.Date

/**
 * 保单订单信息
 *
 * @property orderInvoiceState [Int] 发票状态：1：待开票，2：开票中，3：已开票
 * @property orderState [Int] 订单状态：0：待处理，10：电子签约中，20：已生效，30：已完成
 */
data class WarrantyOrderInfo(
    var buyerType: Int = 1,
    var orderInvoiceState: Int? = null,
    var certificateCode: String? = null,
    var certificateCompanyAgent: String? = null,
    var certificateCompanyRegisterAddress: String? = null,
    var certificateMobile: String? = null,
    var certificateName: String? = null,
    var goodsId: String? = null,
    var isLocalSelected: Boolean = false,
    var orderNo: String? = null,
    var orderId: String? = null,
    var orderPrice: BigDecimal? = null,
    var orderState: Int? = null,
    var orderCreateTime: Long? = null,
    var orderUpdateTime: Long? = null,
    var orderExpireDate: Long? = null,
    var orderGoodsNum: String? = null,
    var orderContractUrl: String? = null,
    var expand: Boolean = false,
    var insuranceVouchers: ArrayList<InsuranceVoucher>? = null
) : AbstractExpandableItem<InsuranceVoucher>(), MultiItemEntity {

    /**
     * 获取发票状态
     *
     * @return [String]
     */
    val orderInvoiceStateStr: String get() {
        // Only codes 1, 2 and 3 have labels. A null or any other code yields an empty string, so
        // nothing is shown.
        return when(orderInvoiceState) {
            1 -> "\u5f85\u5f00\u7968"
            2 -> "\u5f00\u7968\u4e2d"
            3 -> "\u5df2\u5f00\u7968"
            else -> ""
        }
    }

    /**
     * 获取订单状态
     *
     * @return [String]
     */
    val orderStateStr: String get() {
        // Labelled states are 0, 10, 20 and 30. For example, a null or 15 returns an empty string.
        return when(orderState) {
            0 -> "\u5f85\u5904\u7406"
            10-> "\u7535\u5b50\u7b7e\u7ea6\u4e2d"
            20 -> "\u5df2\u751f\u6548"
            30 -> "\u5df2\u5b8c\u6210"
            else -> ""
        }
    }

    /**
     * 获取订单状态颜色资源Id
     *
     * @return [Int]
     */
    val orderStateColorRes: Int get() {
        // State 30, null and unknown codes all fall through to the gray text colour. Only 0, 10
        // and 20 get their own colours.
        return when(orderState) {
            0 -> R.color.c_FF008AFF
            10-> R.color.c_FF00BB23
            20 -> R.color.main_orange
            else -> R.color.text_gray1
        }
    }

    /**
     * 获取订单的过期时间
     * 1、已生效 2、已完成 且有过期时间时返回过期时间，否则，返回'暂无'
     *
     * @return [String]
     */
    val expireDate: String get() = if (isOrderCanUse && !orderExpireDate.isNullOrZero()) {
        // This branch runs only when isOrderCanUse is true (state 20 or 30) and the timestamp
        // passes the null-or-zero check. Otherwise the fixed placeholder string is returned.
        DateUtils.date2Str(Date(orderExpireDate ?: 0L))
    } else {
        "\u6682\u65e0"
    }


    /**
     * 订单是否可用
     */
    val isOrderCanUse: Boolean get() = this.orderState == 20 || this.orderState == 30

    /**
     * The adapter uses this value to choose the layout for this row.
     */
    override fun getItemType() = TYPE_ORDER

    /**
     * Level 2 places this item in the expandable hierarchy used by the adapter.
     */
    override fun getLevel() = 2

    companion object {
        /**
         * The multi-item type codes must stay distinct for the adapter to tell rows apart.
         */
        const val TYPE_ORDER = 2
        const val TYPE_COUPON = 3
    }
}
