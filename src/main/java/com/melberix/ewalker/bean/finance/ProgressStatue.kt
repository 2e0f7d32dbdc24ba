/*
 * Carries one progress step of a finance order and derives its display label from the target flow
 * state. The remark getter matches orderFlowStateTo against FinanceOrderState codes. It returns a
 * fixed Chinese label for listed states and the step's orderLogInfo text otherwise.
 */
package com.melberix.ewalker.bean.finance

import com.melberix.ewalker.enum_.finance.FinanceOrderState

/**
 * 进度状态信息
 */
data class ProgressStatue(
        var orderFlowStateTo: Int? = null,
        var orderFlowStateFrom: Int? = null,
        var orderLogInfo: String? = null,
        var orderLogType: Int? = null,
        var status: Boolean = true,
        var orderLogCreateTime: Long? = null
) {
    /**
     * Computed on every read and declared in the class body, so it is left out of the data class's
     * equals, hashCode, toString and copy.
     */
    val remark: String
        get() {
            return when (orderFlowStateTo) {
                FinanceOrderState.ORDER_STATE_1.code
                -> "已取消"

                FinanceOrderState.ORDER_STATE_10.code
                -> "审核驳回"

                FinanceOrderState.ORDER_STATE_30.code //  审批拒绝
                -> "已拒绝"

                FinanceOrderState.ORDER_STATE_80.code //  待签订车辆所有权协议
                -> "待签署车辆所有权协议"

                FinanceOrderState.ORDER_STATE_100.code // 提交审核
                -> "订单已提交审核"

                // Codes 310 and 400 share one label here; likewise 600, 620 and 630 below, and 700
                // and 710.
                FinanceOrderState.ORDER_STATE_310.code //  待放款
                , FinanceOrderState.ORDER_STATE_400.code
                -> "待放款"

                FinanceOrderState.ORDER_STATE_410.code //  待签署合同
                -> "待签署合同"

                FinanceOrderState.ORDER_STATE_411.code
                -> "签署完毕"

                FinanceOrderState.ORDER_STATE_500.code // 待还款
                -> "待还款"

                FinanceOrderState.ORDER_STATE_530.code // 放款部成
                -> "放款部成"

                FinanceOrderState.ORDER_STATE_600.code // 申请还款
                -> "申请还款"

                FinanceOrderState.ORDER_STATE_630.code, FinanceOrderState.ORDER_STATE_620.code
                -> "申请还款"

                FinanceOrderState.ORDER_STATE_610.code // 银行处理中
                -> "银行处理中"

                FinanceOrderState.ORDER_STATE_700.code
                -> "已还款"

                FinanceOrderState.ORDER_STATE_710.code
                -> "已还款"

                // Any state code not listed above falls through to the else branch, which shows
                // the raw orderLogInfo.
                FinanceOrderState.ORDER_STATE_720.code //  资产处置
                , FinanceOrderState.ORDER_STATE_730.code
                -> "资产处置"

                else -> return orderLogInfo!!
            }
        }
}
