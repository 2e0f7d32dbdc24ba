/*
 * Shows the outcome of a credit application from a single ApplyFinanceInfoBean. getInstance stores
 * the bean in the arguments under "FINANCE_DATA", onViewCreated reads it back into mFinanceBean,
 * and initView fills the actual amount plus two label/value rows built through UIHelper.
 */
package com.melberix.ewalker.fragment.finance

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment

class FinanceSuccessFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_finance_success
    }

    companion object {
        /**
         * Passing the bean through the arguments Bundle as a Serializable means the data is still
         * there when the system recreates the fragment.
         */
        fun getInstance(financeBean: ApplyFinanceInfoBean): FinanceSuccessFragment {
            val fragment = FinanceSuccessFragment()
            val bundle = Bundle()
            bundle.putSerializable("FINANCE_DATA", financeBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var mFinanceBean: ApplyFinanceInfoBean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initView, which reads this field.
        mFinanceBean = arguments?.getSerializable("FINANCE_DATA") as ApplyFinanceInfoBean
        initView()
    }

    private fun initView() {
        if (!::mFinanceBean.isInitialized) return
        requireView().findViewById<TextView>(R.id.tvFinanceAmount).text =
            getString(R.string.text_credit_actual_amount, mFinanceBean.creditActualAmountText)
        // Both rows are built the same way: a fixed label as text, a value formatted by the bean
        // as subtext, and showRight set to false.
        UIHelper.setAccessibleWithSubColor(requireView().findViewById<View>(R.id.authValidDate),
            text = "授信有效期",
            subtext = mFinanceBean.getCreditStartAndStopTime(),
            showRight = false)
        UIHelper.setAccessibleWithSubColor(requireView().findViewById<View>(R.id.authState),
            text = "授信状态",
            subtext = mFinanceBean.getCreditStateStr(),
            showRight = false)
    }
}
