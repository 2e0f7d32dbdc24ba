/*
 * Wraps a contract's nullable effect time, which InsuranceVoucher formats for display.
 */
package com.melberix.ewalker.bean

data class InsuranceVoucherContract(
    var effectTime: Long? = null
)
