/*
 * Fills one repayment record of the repayment-detail list. Each detail row (order, paying account,
 * transaction code, amount, pay time) is an included layout with its own title and description
 * views. A row is shown only when the matching field of the bean or its mortgageRepayLog is
 * non-null and is hidden otherwise, so a reused row never keeps a stale value. The orderFlowState
 * code then picks the status icon and text, and decides whether the failure-reason row and the
 * ctrller view appear.
 */
package com.melberix.ewalker.adapter.finance

import android.view.View
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.ApplyBackResultBean
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import java.math.BigDecimal
import java.util.Date

/**
 * @description 还款详情列表的Adapter
 */
class FinanceBackDetailAdapter(): BaseQuickAdapter<ApplyBackResultBean, BaseViewHolder>(R.layout.item_finance_back_detail, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: ApplyBackResultBean) {
        val order = helper.getView<View>(R.id.order)
        // The row is keyed on orderId but shows orderCode.
        if (item.orderId != null) {
            order.setVisibility(View.VISIBLE)
            order.findViewById<TextView>(R.id.title).setText(mContext.getString(R.string.text_order1))
            order.findViewById<TextView>(R.id.description).setText(item.orderCode)
        } else {
            order.setVisibility(View.GONE)
        }
        // Same show-or-hide pattern as the order row; each title is set on every bind together
        // with its description.
        val bankName = helper.getView<View>(R.id.bankName)
        if (item.mortgageRepayLog?.repayLogBankName != null) {
            bankName.setVisibility(View.VISIBLE)
            bankName.findViewById<TextView>(R.id.title).setText(mContext.getString(R.string.text_pay_account))
            bankName.findViewById<TextView>(R.id.description).setText(item.mortgageRepayLog?.repayLogBankName)
        } else {
            bankName.setVisibility(View.GONE)
        }

        val dealId = helper.getView<View>(R.id.dealId)
        if (item.mortgageRepayLog?.repayLogTransactionCode != null) {
            dealId.setVisibility(View.VISIBLE)
            dealId.findViewById<TextView>(R.id.title).setText(mContext.getString(R.string.title_back_deal_id))
            dealId.findViewById<TextView>(R.id.description).setText(item.mortgageRepayLog?.repayLogTransactionCode)
        } else {
            dealId.setVisibility(View.GONE)
        }

        val backMoneyNum = helper.getView<View>(R.id.backMoneyNum)
        if (item.mortgageRepayLog?.repayLogRequiredMoney != null) {
            backMoneyNum.setVisibility(View.VISIBLE)
            backMoneyNum.findViewById<TextView>(R.id.title).setText(mContext.getString(R.string.text_pay_count))
            // The amount is rounded half-up to two places, so 1234.5 is shown as 1234.50 inside
            // text_credit_actual_amount1.
            val b = BigDecimal(item.mortgageRepayLog?.repayLogRequiredMoney!!)
            val repayLogRequiredMoney = b.setScale(2, BigDecimal.ROUND_HALF_UP)
            backMoneyNum.findViewById<TextView>(R.id.description).setText(mContext.getString(R.string.text_credit_actual_amount1, repayLogRequiredMoney.toString()))
        } else {
            backMoneyNum.setVisibility(View.GONE)
        }

        val backTime = helper.getView<View>(R.id.backTime)
        if (item.mortgageRepayLog?.repayLogPayTime != null) {
            backTime.setVisibility(View.VISIBLE)
            backTime.findViewById<TextView>(R.id.title).setText(mContext.getString(R.string.title_back_pay_time))
            // Date(Long) reads repayLogPayTime as milliseconds since the epoch.
            backTime.findViewById<TextView>(R.id.description).setText(DateUtils.date2AllStr(Date(item.mortgageRepayLog?.repayLogPayTime!!)))
        } else {
            backTime.setVisibility(View.GONE)
        }

        val tvState = helper.getView<TextView>(R.id.tvState)
        val failureReason = helper.getView<View>(R.id.failureReason)
        val ctrller = helper.getView<View>(R.id.ctrller)

        val orderState = item.orderFlowState
        // Codes outside the three branches below change none of tvState, failureReason or ctrller.
        when (orderState) {
            FinanceOrderState.ORDER_STATE_700.code -> {
                // Success hides both the reason row and ctrller.
                tvState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ok, 0, 0, 0)
                tvState.setText(mContext.getString(R.string.text_back_success))
                ctrller.setVisibility(View.GONE)
                failureReason.setVisibility(View.GONE)
            }
            // The failure branch makes the reason title visible again because the bank-processing
            // branch hides it, and a recycled row may come from that state; the description shows
            // repayLogErrorMsg.
            FinanceOrderState.ORDER_STATE_500.code -> {
                tvState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error2, 0, 0, 0)
                tvState.setText(mContext.getString(R.string.text_back_failure))
                failureReason.setVisibility(View.VISIBLE)
                failureReason.findViewById<TextView>(R.id.title).setVisibility(View.VISIBLE)
                failureReason.findViewById<TextView>(R.id.title).setText(mContext.getString(R.string.text_failure_reason))
                failureReason.findViewById<TextView>(R.id.description).setText(item.mortgageRepayLog?.repayLogErrorMsg)
                ctrller.setVisibility(View.VISIBLE)
            }
            // States 600, 610, 620 and 630 all read as the bank still processing. The reason row
            // carries a fixed tip with no title, and ctrller stays visible as it does on failure.
            FinanceOrderState.ORDER_STATE_600.code,
            FinanceOrderState.ORDER_STATE_620.code,
            FinanceOrderState.ORDER_STATE_630.code,
            FinanceOrderState.ORDER_STATE_610.code -> {
                tvState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_runing, 0, 0, 0)
                tvState.setText(mContext.getString(R.string.text_bank_operating))
                failureReason.setVisibility(View.VISIBLE)
                failureReason.findViewById<TextView>(R.id.title).setVisibility(View.GONE)
                failureReason.findViewById<TextView>(R.id.description)
                    .setText(mContext.getString(R.string.text_bank_operating_tip))

                ctrller.setVisibility(View.VISIBLE)
            }
        }
    }
}
