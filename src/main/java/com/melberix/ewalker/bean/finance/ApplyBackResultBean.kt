/*
 * Holds one result record: order identifiers, two string fields and an integer flow state, plus an
 * optional nested repayment-log record. Every field is nullable and defaults to null, so the JVM
 * class also gets a no-argument constructor.
 */
package com.melberix.ewalker.bean.finance

data class ApplyBackResultBean(
    var mortgageRepayLog: MortgageRepayLog? = null,
    var orderId: String? = null,
    var orderNo: String? = null,
    var orderCode: String? = null,
    var psbcErrSn: String? = null,
    var psbcReqSn: String? = null,
    var orderFlowState: Int? = null
) {
    /**
     * A plain class rather than a data class, so it gets no generated equals, hashCode or
     * toString. Its time fields are Long, and its money fields mix String and Double.
     */
    class MortgageRepayLog(
        var orderId: String? = null,
        var orderRepayMethod: Int? = null,
        var repayLogCreateTime: Long? = null,
        var repayLogActualMoney: String? = null,
        var repayLogErrorMsg: String? = null,
        var repayLogBankName: String? = null,
        var repayLogPayAccount: String? = null,
        var repayLogPayTime: Long? = null,
        var repayLogRepayTime: Long? = null,
        var repayLogRequiredMoney: Double? = null,
        var repayLogType: Int? = null,
        var repayLogTransactionCode: String? = null
    )
}
