package com.melberix.ewalker.fragment.crm

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CRMOrderInfoAdapter
import com.melberix.ewalker.bean.crmN.OrderInfo
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment
import com.gg.utils.GsonUtil
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import kotlinx.android.synthetic.main.fragment_cost_info.*

@Route(path = "/app/customer/cost/info")
class CrmCostInfoFragment: BaseFragment() {

    // This stays null until onViewCreated reads the "orderInfo" argument, and every read below
    // uses safe calls.
    private var orderInfo: OrderInfo? = null
    val adapter by lazy { CRMOrderInfoAdapter() }


    override fun getLayoutResId(): Int = R.layout.fragment_cost_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = arguments?.getString("orderInfo")
        // A missing or blank argument only shows a toast and returns before initView, so every
        // view keeps its layout defaults.
        if (data.isNullOrBlank()) {
            toast("参数不能为空")
            return
        }
        // A malformed JSON string does not stop the screen. An empty OrderInfo is used instead, so
        // initView still runs and each guarded field shows "-".
        orderInfo = try {
            GsonUtil.fromJson(data, OrderInfo::class.java)
        } catch (e: Exception) {
            OrderInfo()
        }

        initView()
    }


    private fun initView() {
        UIHelper.setSubTitle(titlePayType, getString(R.string.pay_type))
        UIHelper.setSubTitle(someMoney, getString(R.string.related_costs))
        UIHelper.setSubTitle(insuranceInfo, getString(R.string.insurance_info))
        // payType has no "-" fallback, so a null pay type is passed straight to the helper.
        UIHelper.setAccessibleWithSubColor(
            payType,
            title = getString(R.string.pay_type),
            subTitle = orderInfo?.payType,
            showArrow = false,
            editable = false
        )

        // Only mode 1 is treated as full payment. Any other value, including null from an empty
        // OrderInfo, takes the mortgage branch.
        when (orderInfo?.orderTradeMode) {
            1 -> {//全款
                mortgage_view.visibility = View.GONE
                // Null and zero both render as "-", so a real amount of 0 looks the same as an
                // absent one.
                UIHelper.setEditableAccessibleWithText(
                    orderDeposit,
                    title = getString(R.string.text_earnest),
                    unit = getString(R.string.text_ten_thousand),
                    text = if (orderInfo?.orderDeposit.isNullOrZero()) "-" else orderInfo?.orderDeposit.toString(),
                    editable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    balance,
                    title = getString(R.string.text_balance),
                    unit = getString(R.string.text_ten_thousand),
                    text = if (orderInfo?.orderResidue.isNullOrZero()) "-" else orderInfo?.orderResidue.toString(),
                    editable = false
                )
            }

            else -> {
                // Visibility is set explicitly in both branches, so each mode depends on nothing
                // the layout starts with.
                mortgage_view.visibility = View.VISIBLE
                orderDeposit.visibility = View.GONE
                balance.visibility = View.GONE
                UIHelper.setAccessibleWithSubColor(
                    mortgage_company,
                    title = getString(R.string.mortgage_company),
                    subTitle = orderInfo?.mortgageName ?: "-",
                    showArrow = false,
                    editable = false
                )
                // Values are printed as stored with no conversion. The unit label is the only
                // thing that marks this field in ten-thousands while the loan limit beside it is
                // in yuan.
                UIHelper.setEditableAccessibleWithText(
                    first_payment,
                    title = getString(R.string.text_first_pay),
                    unit = getString(R.string.text_ten_thousand),
                    text = if (orderInfo?.orderFirstPay.isNullOrZero()) "-"
                        else orderInfo?.orderFirstPay.toString(),
                    editable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    loan_limit,
                    title = getString(R.string.text_loan_limit),
                    unit = getString(R.string.text_yuan),
                    text = if (orderInfo?.orderLoanMax.isNullOrZero()) "-"
                        else orderInfo?.orderLoanMax.toString(),
                    editable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    mortgage_cycle,
                    title = getString(R.string.text_mortgage_period),
                    unit = getString(R.string.text_month),
                    text = if (orderInfo?.mortgageCycle.isNullOrZero()) "-"
                        else orderInfo?.mortgageCycle.toString(),
                    editable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    mortgage_price,
                    title = getString(R.string.text_mortgage_price),
                    unit = getString(R.string.text_yuan),
                    text = if (orderInfo?.mortgageCost.isNullOrZero()) "-"
                        else orderInfo?.mortgageCost.toString(),
                    editable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    mortgage_deposit,
                    title = getString(R.string.text_mortgage_deposit),
                    unit = getString(R.string.text_yuan),
                    text = if (orderInfo?.mortgageDeposit.isNullOrZero()) "-"
                        else orderInfo?.mortgageDeposit.toString(),
                    editable = false
                )
            }
        }
        UIHelper.setEditableAccessibleWithText(
            transferNameMoney,
            title = getString(R.string.text_transfer_name_money),
            unit = getString(R.string.text_yuan),
            text = if (orderInfo?.orderClosingCost.isNullOrZero()) "-" else orderInfo?.orderClosingCost.toString(),
            editable = false
        )
        UIHelper.setEditableAccessibleWithText(
            brokerage,
            title = getString(R.string.text_brokerage),
            unit = getString(R.string.yuan),
            text = if (orderInfo?.orderCommission.isNullOrZero()) "-" else orderInfo?.orderCommission.toString(),
            editable = false
        )
        UIHelper.setEditableAccessibleWithText(
            ticketMoney,
            title = getString(R.string.text_ticket_money),
            unit = getString(R.string.yuan),
            text = if (orderInfo?.orderInvoiceCost.isNullOrZero()) "-" else orderInfo?.orderInvoiceCost.toString(),
            editable = false
        )
        UIHelper.setEditableAccessibleWithText(
            otherMoney,
            title = getString(R.string.text_other_money),
            unit = getString(R.string.yuan),
            text = if (orderInfo?.orderOtherCost.isNullOrZero()) "-" else orderInfo?.orderOtherCost.toString(),
            editable = false
        )

        // 是否投保不展示switch,改为展示文字
        insuranceSwitch.visibility = View.GONE
        insuranceSwitchText.visibility = View.VISIBLE
        // This text and the layout toggle below must use the same insuranceId test. Null or blank
        // means "否" (no), anything else means "是" (yes).
        UIHelper.setEditableAccessibleWithText(
            insuranceSwitchText,
            getString(R.string.text_insurance_switch),
            text = if(orderInfo?.followService?.insuranceId.isNullOrBlank()) "否" else "是"
        )

        if(orderInfo?.followService?.insuranceId.isNullOrBlank()) {
            //不需要购买保险
            insuranceLayout.visibility = View.GONE
        } else {
            insuranceLayout.visibility = View.VISIBLE
            //需要购买保险
            UIHelper.setAccessibleWithSubColor(
                insuranceCompany,
                title = getString(R.string.insurance_company),
                subTitle = orderInfo?.followService?.insuranceName,
                showArrow = false,
                editable = false
            )
            //商业险价格
            UIHelper.setEditableAccessible(
                commercialInsurance,
                title = getString(R.string.text_business_insurance),
                text = orderInfo?.followService?.bussinessInsurancePrice?.toString(),
                unit = getString(R.string.text_yuan),
                editable = false
            )
            //交强险
            UIHelper.setEditableAccessible(
                trafficInsurancePrice,
                title = getString(R.string.text_traffic_insurance),
                text = orderInfo?.followService?.trafficInsurancePrice?.toString(),
                unit = getString(R.string.text_yuan),
                editable = false
            )

        }
    }

}
