/*
 * Shows a credit application's summary, taken from the fragment arguments on creation and replaced
 * whenever a "financeCreditStatusUpdate" event arrives. Both paths end in initView, which fills
 * the labelled rows, sizes an underline, shows or hides action buttons by the bean's state and
 * binds their clicks. Each button goes through getData, which fetches the full record by creditId
 * once and keeps it in mLastFinanceBean until the next status update clears it. It then opens the
 * same apply route with flags that differ per button.
 */
package com.melberix.ewalker.fragment.finance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment
import com.gg.utils.Utils
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.annotations.Receive

class FinanceApplyCreditFragment : BaseFragment() {

    companion object {
        /**
         * Stores the bean under the "FINANCE_DATA" key that onViewCreated reads back, so this is
         * the expected way to build the fragment.
         */
        fun getInstance(
            financeBean: ApplyFinanceInfoBean
        ): FinanceApplyCreditFragment {
            val fragment = FinanceApplyCreditFragment()
            val bundle = Bundle()
            bundle.putSerializable("FINANCE_DATA", financeBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_finance_apply_finance

    override fun useBus(): Boolean = true

    /**
     * The summary being displayed; initView does nothing while it is null.
     */
    private var mFinanceBean: ApplyFinanceInfoBean? = null
    /**
     * Cache of the detailed record returned by selectMortgageCreditById; null means it has not
     * been fetched for the current summary yet.
     */
    private var mLastFinanceBean: ApplyFinanceInfoBean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a non-null type, so this relies on the arguments holding the bean put
        // there by getInstance.
        mFinanceBean = arguments?.getSerializable("FINANCE_DATA") as ApplyFinanceInfoBean
        initView()
    }

    @Receive("financeCreditStatusUpdate")
    fun getNetData(financeBean: ApplyFinanceInfoBean) {
        mFinanceBean = financeBean
        // Drops the cached detail so the next button tap fetches a record that matches the new
        // status; initView then redraws and rebinds every listener.
        mLastFinanceBean = null
        initView()
    }

    /**
     * Every lookup uses requireView, so this must only run after the view exists, as both callers
     * ensure.
     */
    private fun initView() {
        if (mFinanceBean == null) {
            return
        }
        //申请业务
        val applyBusinessView = requireView().findViewById<View>(R.id.applyBusiness)
        UIHelper.setAccessibleWithSubColor(
            applyBusinessView, text = "申请业务", subtext = "二手车库存融资", showRight = false
        )
        //申请类型
        val applyTypeView = requireView().findViewById<View>(R.id.applyType)
        UIHelper.setAccessibleWithSubColor(
            applyTypeView, text = "申请类型", subtext = "新签", showRight = false
        )
        //申请时间
        val applyTimeView = requireView().findViewById<View>(R.id.applyTime)
        UIHelper.setAccessibleWithSubColor(
            applyTimeView, text = "申请时间", subtext = mFinanceBean!!.getCreditCreateTimeText(), showRight = false
        )
        //申请金额
        val applyMoneyView = requireView().findViewById<View>(R.id.applyMoney)
        UIHelper.setAccessibleWithSubColor(
            applyMoneyView, text = "申请授信金额", subtext = mFinanceBean!!.creditAmountText, description = "万元", showRight = false
        )
        //状态
        val applyStatusView = requireView().findViewById<View>(R.id.applyStatus)
        UIHelper.setAccessibleWithSubColor(
            applyStatusView, text = "状态", subtext = mFinanceBean!!.getCreditStateStr(), showRight = false
        )
        val tvApplyRemark = requireView().findViewById<TextView>(R.id.tvApplyRemark)
        tvApplyRemark.text = mFinanceBean!!.getRemark()
        // size the red underline to the introduction text width
        val view = requireView().findViewById<View>(R.id.redLine)
        val layoutParams = view.layoutParams
        // Width is the introduction text's measured pixel width plus 10dp, e.g. text measuring
        // 120px on a density-2 screen gives 120 + 20 = 140px.
        layoutParams.width = requireView()
            .findViewById<TextView>(R.id.tvIntroduction).paint.measureText(
                requireView().findViewById<TextView>(
                    R.id.tvIntroduction
                ).text.toString()
            ).toInt() + Utils.dip2px(this.context!!, 10)
        // Changing the layout params in place does not lay the view out again by itself, so the
        // new width needs this request.
        requireView().findViewById<View>(R.id.redLine).requestLayout()
        requireView().findViewById<LinearLayout>(R.id.llIntroduction).setOnClickListener {
            ARouter.getInstance().build("/app/finance/require").navigation()
        }
        // Either value selects the closed layout with only the apply-again button; any other state
        // shows the in-progress block, and the edit button appears only when creditState is 112.
        if (mFinanceBean!!.creditState == 720 || mFinanceBean!!.creditFlowState == 800) {
            // 流程关闭
            requireView().findViewById<LinearLayout>(R.id.llApplyStatusInProgress).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvApplyAgain).visibility = View.VISIBLE
        } else {
            //流程进行中
            requireView().findViewById<LinearLayout>(R.id.llApplyStatusInProgress).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvApplyAgain).visibility = View.GONE
            //驳回
            if (mFinanceBean!!.creditState == 112) {
                requireView().findViewById<TextView>(R.id.tvEditData).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvEditData).visibility = View.GONE
            }
        }
        // All three buttons open the same route with editable and isUseCache flags; apply-again
        // passes insert true, edit passes insert false, and see-details is read-only and passes no
        // insert flag.
        requireView().findViewById<TextView>(R.id.tvApplyAgain).setOnClickListener {
            getData { data ->
                //可编辑(true)，使用缓存(false)，insert（true）
                ARouter.getInstance()
                    .build("/app/finance/apply/first")
                    .withBoolean("editable", true)
                    .withBoolean("isUseCache", false)
                    .withBoolean("insert", true)
                    .withObject("data", data)
                    .navigation()
            }
        }
        requireView().findViewById<TextView>(R.id.tvEditData).setOnClickListener {
            getData { data ->
                //可编辑(true)，使用缓存(false)，insert（false）
                ARouter.getInstance()
                    .build("/app/finance/apply/first")
                    .withBoolean("editable", true)
                    .withBoolean("isUseCache", false)
                    .withBoolean("insert", false)
                    .withObject("data", data)
                    .navigation()
            }
        }
        requireView().findViewById<TextView>(R.id.tvSeeDetails).setOnClickListener {
            getData { data ->
                //可编辑(false)，使用缓存(false)
                ARouter.getInstance()
                    .build("/app/finance/apply/first")
                    .withBoolean("editable", false)
                    .withBoolean("isUseCache", false)
                    .withObject("data", data)
                    .navigation()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getData(method: (data: ApplyFinanceInfoBean) -> Unit) {
        // The detail is fetched only on the first tap and reused afterwards. A later status update
        // clears this cached bean, so the next tap fetches again.
        if (mLastFinanceBean == null) {
            // The loading indicator is hidden in both the success and the error callback, so it is
            // not left on screen.
            LoadUtils.show(activity!!)
            ApiFactory.financeApi
                .selectMortgageCreditById(mFinanceBean?.creditId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ data ->
                    LoadUtils.hidden()
                    // Caching before calling back means later taps skip the request until
                    // getNetData clears this field.
                    mLastFinanceBean = data
                    method(mLastFinanceBean as ApplyFinanceInfoBean)
                }) {
                    LoadUtils.hidden()
                }
        } else {
            // A cached record runs the callback at once, with no request and no loading indicator.
            method(mLastFinanceBean as ApplyFinanceInfoBean)
        }
    }
}
