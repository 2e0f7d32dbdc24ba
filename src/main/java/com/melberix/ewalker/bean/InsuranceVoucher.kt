/*
 * Holds one voucher record and turns its codes and timestamp into display text. Each state code
 * maps to a fixed label, and the contract's effect time becomes a formatted date. As an expandable
 * multi-item entity, it reports a fixed item type and level to the list adapter.
 */
package com.melberix.ewalker.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import java.math.BigDecimal
import java.util.Date

data class InsuranceVoucher(
    var voucherId: String? = null,
    var isLocalSelected: Boolean = false, //标记是否被选中
    var voucherName: String? = null, // 质保券名称
    var voucherCreateTime: String? = null,
    var voucherContractUrl: String? = null, // 合同副本url
    var insuranceCar: InsuranceCar? = null,
    var insuranceVoucherContract: InsuranceVoucherContract? = null,
    var voucherNo: String? = null, // 编号
    var voucherPrice: BigDecimal? = null, // 费用
    var voucherShowPrice: BigDecimal? = null, // 市场价
    var voucherInvoiceState: Int? = null, // 发发票状态（1待开票；2开票中；3已开票）
    var car: WarrantyCar? = null, // 车辆信息
    var voucherState: Int? = null
) : AbstractExpandableItem<Any>(), MultiItemEntity {

    fun getVoucherStateStr(): String {
        // Codes 10, 11, 20 and 30 share one in-review label. Null or any unlisted code returns an
        // empty string.
        return when (voucherState) {
            0 -> "去使用"
            10 -> "审核中"
            11 -> "审核中"
            20 -> "审核中"
            30 -> "审核中"
            40 -> "已完成"
            50 -> "已失效"
            else -> ""
        }
    }

    fun getVoucherInvoiceStateStr(): String {
        // Null or any code outside 1 to 3 returns an empty string.
        return when (voucherInvoiceState) {
            1 -> "待开票"
            2 -> "开票中"
            3 -> "已开票"
            else -> ""
        }
    }

    val effectTime: String get() {
        if (insuranceVoucherContract == null) {
            return ""
        }
        // Returns empty when isNullOrZero holds for the contract's effectTime, so no date is built
        // from it.
        if (insuranceVoucherContract?.effectTime.isNullOrZero()) {
            return ""
        }
        // The 0L fallback only satisfies the nullable type after the checks above.
        return DateUtils.date2Str(Date(insuranceVoucherContract?.effectTime ?: 0L))
    }

    /**
     * Every voucher reports type 3, whatever its state.
     */
    override fun getItemType(): Int {
        return 3
    }

    override fun getLevel(): Int {
        return 3
    }
}
