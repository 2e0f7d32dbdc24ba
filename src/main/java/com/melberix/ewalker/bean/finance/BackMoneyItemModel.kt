/*
 * A flat record of one order's identifiers, bank name and code, and a required amount held as
 * Double.
 */
package com.melberix.ewalker.bean.finance

data class BackMoneyItemModel(
    var orderId: String? = null,
    var orderNo: String? = null,
    var orderCode: String? = null,
    var bankName: String? = null,
    var bankCode: String? = null,
    var repayLogRequiredMoney: Double? = null
)
