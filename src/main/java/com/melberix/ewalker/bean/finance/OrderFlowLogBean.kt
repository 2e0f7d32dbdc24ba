/*
 * Holds one order log entry, including the flow state codes it moved from and to.
 */
package com.melberix.ewalker.bean.finance

/**
 * Every property is nullable and defaults to null.
 */
data class OrderFlowLogBean(

        var orderFlowStateFrom: Int? = null,
        var orderFlowStateTo: Int? = null,
        var orderLogCreateTime: Long? = null,
        var orderLogRemark: String? = null,
        var orderId: String? = null,
        var orderLogId: String? = null,
        var orderLogInfo: String? = null,
        var orderLogType: Int? = null,
        var userId: String? = null
)
