/*
 * Shows the repayment record of one order. initData requests the record by orderId while a loading
 * indicator is shown, and initUI fills rows from the result. Each row is a view holding a title
 * TextView and a description TextView. The record's orderRepayMethod selects one of two row sets:
 * value 1 gives a transfer view without account or transaction rows, and any other value,
 * including null, gives an online-payment view. The total-amount row is filled the same way in
 * both cases. orderId must be set before initData runs.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.ApplyBackResultBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar

import java.util.Date

/**
 * explain : 还款信息
 */
@Route(path = "/app/finance/back/money/info")
class BackMoneyInfoActivity : BaseActivity() {

    @JvmField
    var orderId: String? = null

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick {
                    finish()
                }.setMiddleText(getString(R.string.hint_back_money_info))
                .setBotomLineShow(true).setBotomLineColor(getCompatColor(R.color.main_grey)).create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_finance_back_money_info
    }

    override fun initData() {
        super.initData()

        doGetBackMoneyInfo()
    }

    private fun doGetBackMoneyInfo() {
        LoadUtils.show(this)
        // orderId!! throws before any request is made if the extra was missing. The success and
        // error paths both hide the loading indicator.
        ApiFactory.financeApi.selectMortgageRepayLog(orderId!!).compose(Composers.handleError()).compose(bindToLifecycle()).subscribe({
            LoadUtils.hidden()
            initUI(it)
        }) {
            // A toast appears only when the error has a message; an error without a message is
            // hidden silently.
            it.message?.let { msg -> toast(msg) }

            LoadUtils.hidden()
        }
    }

    private fun initUI(data: ApplyBackResultBean.MortgageRepayLog) {

        val orderRepayMethod = data.orderRepayMethod
        // Only the exact value 1 takes the transfer branch. For example, 1 gives the transfer
        // rows, while 0, 2 or null give the online rows.
        if (orderRepayMethod == null || orderRepayMethod != 1) {
            findViewById<View>(R.id.account).visibility = View.VISIBLE
            val account = findViewById<View>(R.id.account)
            // The account row depends only on the bank name, so the row still appears when the
            // account number is missing.
            if (data.repayLogBankName != null) {
                account.visibility = View.VISIBLE
                account.findViewById<TextView>(R.id.title).text = getString(R.string.text_pay_account)
                val accountStr = data.repayLogPayAccount
                // takeLast keeps at most four characters. For example, bank "ICBC" with account
                // "6222001234" shows "ICBC(1234)", and account "12" shows "ICBC(12)". A null or
                // blank account shows the bank name alone.
                val last4Length = if (accountStr == null || accountStr.isBlank()) "" else accountStr.takeLast(4)
                account.findViewById<TextView>(R.id.description).text = if (last4Length.isBlank()) data.repayLogBankName.toString() else data.repayLogBankName + "(" + last4Length + ")"
            } else {
                account.visibility = View.GONE
            }

            findViewById<View>(R.id.transactionId).visibility = View.VISIBLE
            val transactionId = findViewById<View>(R.id.transactionId)
            if (data.repayLogTransactionCode != null) {
                transactionId.visibility = View.VISIBLE
                transactionId.findViewById<TextView>(R.id.title).text = getString(R.string.title_back_deal_id)
                transactionId.findViewById<TextView>(R.id.description).text = data.repayLogTransactionCode
            } else {
                transactionId.visibility = View.GONE
            }

            val payType = findViewById<View>(R.id.payType)
            payType.findViewById<TextView>(R.id.title).text = getString(R.string.text_pay_type)
            // The online branch always labels the pay type as online, whatever else the record
            // holds.
            payType.findViewById<TextView>(R.id.description).text = getString(R.string.text_back_type_online2)

            val payTime = findViewById<View>(R.id.payTime)
            if (data.repayLogPayTime != null) {
                payTime.visibility = View.VISIBLE
                payTime.findViewById<TextView>(R.id.title).text = getString(R.string.title_back_pay_time)
                // The timestamp is passed to Date(long), so it is read as epoch milliseconds. This
                // branch uses the pay time with date2AllStr.
                payTime.findViewById<TextView>(R.id.description).text = DateUtils.date2AllStr(Date(data.repayLogPayTime!!))
            } else {
                payTime.visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.account).visibility = View.GONE
            findViewById<View>(R.id.transactionId).visibility = View.GONE

            val payType = findViewById<View>(R.id.payType)
            payType.findViewById<TextView>(R.id.title).text = getString(R.string.text_pay_type)
            payType.findViewById<TextView>(R.id.description).text = getString(R.string.text_back_type_transfer_account)

            val payTime = findViewById<View>(R.id.payTime)
            // The transfer branch shows repayLogRepayTime under a different title and formats it
            // with date2Str, not the pay time.
            if (data.repayLogRepayTime != null) {
                payTime.visibility = View.VISIBLE
                payTime.findViewById<TextView>(R.id.title).text = getString(R.string.title_back_back_time)
                payTime.findViewById<TextView>(R.id.description).text = DateUtils.date2Str(Date(data.repayLogRepayTime!!))
            } else {
                payTime.visibility = View.GONE
            }
        }

        val totalMoney = findViewById<View>(R.id.backTotalMoney)
        // The total row appears in both branches, but only when the actual amount is present.
        if (data.repayLogActualMoney != null) {
            totalMoney.visibility = View.VISIBLE
            totalMoney.findViewById<TextView>(R.id.title).text = getString(R.string.text_back_total_money3)
            totalMoney.findViewById<TextView>(R.id.title).typeface = Typeface.DEFAULT_BOLD
            totalMoney.findViewById<TextView>(R.id.description).setTextColor(ContextCompat.getColor(this, R.color.main_orange))
            // The amount goes in as the format argument of the string resource. The description is
            // drawn in the orange main colour.
            totalMoney.findViewById<TextView>(R.id.description).text = getString(R.string.text_credit_actual_amount1, data.repayLogActualMoney)
        } else {
            totalMoney.visibility = View.GONE
        }
    }
}
