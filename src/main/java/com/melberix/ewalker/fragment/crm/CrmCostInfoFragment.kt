/*
 * Shows a read-only breakdown of one order's costs, reached through the router path and fed a JSON
 * string under the "orderInfo" argument. onViewCreated parses that string into orderInfo and only
 * then calls initView, which fills every row once from it. The trade mode chooses between deposit
 * and balance rows or the mortgage block. A blank insurance id hides the insurance block. Most
 * numeric rows show "-" when their value is null or zero.
 */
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

    // Assigned only in onViewCreated. When the argument is blank, it stays null and initView never
    // runs.
    private var orderInfo: OrderInfo? = null
    val adapter by lazy { CRMOrderInfoAdapter() }


    override fun getLayoutResId(): Int = R.layout.fragment_cost_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The JSON must be stored under exactly this key by whoever opens the fragment.
        val data = arguments?.getString("orderInfo")
        // A missing or blank argument ends setup here, after a toast, so every widget keeps its
        // layout defaults.
        if (data.isNullOrBlank()) {
            toast("参数不能为空")
            return
        }
        // A parse failure falls back to a default OrderInfo instead of crashing, so initView still
        // runs and shows whatever that default object holds.
        orderInfo = try {
            GsonUtil.fromJson(data, OrderInfo::class.java)
        } catch (e: Exception) {
            OrderInfo()
        }

        // Must follow the assignment above, because every row built in initView reads orderInfo.
        initView()
    }


    private fun initView() {
        UIHelper.setSubTitle(titlePayType, getString(R.string.pay_type))
        UIHelper.setSubTitle(someMoney, getString(R.string.related_costs))
        UIHelper.setSubTitle(insuranceInfo, getString(R.string.insurance_info))
        // payType is passed as-is with no "-" fallback, so a null value reaches UIHelper
        // unchanged.
        UIHelper.setAccessibleWithSubColor(
            payType,
            text = getString(R.string.pay_type),
            subtext = orderInfo?.payType,
            showRight = false,
            clickable = false
        )

        // Only the value 1 takes the first branch. Any other value, including a null
        // orderTradeMode, shows the mortgage layout instead.
        when (orderInfo?.orderTradeMode) {
            1 -> {//全款
                mortgage_view.visibility = View.GONE
                // isNullOrZero turns both a missing and a zero deposit into "-". Any other value
                // shows its toString beside the ten-thousand unit label.
                UIHelper.setEditableAccessibleWithText(
                    orderDeposit,
                    text = getString(R.string.text_earnest),
                    description = getString(R.string.text_ten_thousand),
                    editText = if (orderInfo?.orderDeposit.isNullOrZero()) "-" else orderInfo?.orderDeposit.toString(),
                    enable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    balance,
                    text = getString(R.string.text_balance),
                    description = getString(R.string.text_ten_thousand),
                    editText = if (orderInfo?.orderResidue.isNullOrZero()) "-" else orderInfo?.orderResidue.toString(),
                    enable = false
                )
            }

            else -> {
                // The deposit and balance rows are hidden so that only the mortgage fields appear
                // in this mode.
                mortgage_view.visibility = View.VISIBLE
                orderDeposit.visibility = View.GONE
                balance.visibility = View.GONE
                // A null mortgage name shows "-", which matches the numeric rows in this block.
                UIHelper.setAccessibleWithSubColor(
                    mortgage_company,
                    text = getString(R.string.mortgage_company),
                    subtext = orderInfo?.mortgageName ?: "-",
                    showRight = false,
                    clickable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    first_payment,
                    text = getString(R.string.text_first_pay),
                    description = getString(R.string.text_ten_thousand),
                    editText = if (orderInfo?.orderFirstPay.isNullOrZero()) "-"
                        else orderInfo?.orderFirstPay.toString(),
                    enable = false
                )
                // The loan limit, mortgage cost and mortgage deposit rows are labelled in yuan.
                // First payment above is labelled in ten-thousands, so the units differ between
                // rows of the same block.
                UIHelper.setEditableAccessibleWithText(
                    loan_limit,
                    text = getString(R.string.text_loan_limit),
                    description = getString(R.string.text_yuan),
                    editText = if (orderInfo?.orderLoanMax.isNullOrZero()) "-"
                        else orderInfo?.orderLoanMax.toString(),
                    enable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    mortgage_cycle,
                    text = getString(R.string.text_mortgage_period),
                    description = getString(R.string.text_month),
                    editText = if (orderInfo?.mortgageCycle.isNullOrZero()) "-"
                        else orderInfo?.mortgageCycle.toString(),
                    enable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    mortgage_price,
                    text = getString(R.string.text_mortgage_price),
                    description = getString(R.string.text_yuan),
                    editText = if (orderInfo?.mortgageCost.isNullOrZero()) "-"
                        else orderInfo?.mortgageCost.toString(),
                    enable = false
                )
                UIHelper.setEditableAccessibleWithText(
                    mortgage_deposit,
                    text = getString(R.string.text_mortgage_deposit),
                    description = getString(R.string.text_yuan),
                    editText = if (orderInfo?.mortgageDeposit.isNullOrZero()) "-"
                        else orderInfo?.mortgageDeposit.toString(),
                    enable = false
                )
            }
        }
        // This row and the three after it are shown in both trade modes, using the same
        // null-or-zero "-" rule.
        UIHelper.setEditableAccessibleWithText(
            transferNameMoney,
            text = getString(R.string.text_transfer_name_money),
            description = getString(R.string.text_yuan),
            editText = if (orderInfo?.orderClosingCost.isNullOrZero()) "-" else orderInfo?.orderClosingCost.toString(),
            enable = false
        )
        // These last three cost rows take their unit from R.string.yuan, a different resource from
        // the R.string.text_yuan used above.
        UIHelper.setEditableAccessibleWithText(
            brokerage,
            text = getString(R.string.text_brokerage),
            description = getString(R.string.yuan),
            editText = if (orderInfo?.orderCommission.isNullOrZero()) "-" else orderInfo?.orderCommission.toString(),
            enable = false
        )
        UIHelper.setEditableAccessibleWithText(
            ticketMoney,
            text = getString(R.string.text_ticket_money),
            description = getString(R.string.yuan),
            editText = if (orderInfo?.orderInvoiceCost.isNullOrZero()) "-" else orderInfo?.orderInvoiceCost.toString(),
            enable = false
        )
        UIHelper.setEditableAccessibleWithText(
            otherMoney,
            text = getString(R.string.text_other_money),
            description = getString(R.string.yuan),
            editText = if (orderInfo?.orderOtherCost.isNullOrZero()) "-" else orderInfo?.orderOtherCost.toString(),
            enable = false
        )

        // 是否投保不展示switch,改为展示文字
        insuranceSwitch.visibility = View.GONE
        // The switch is swapped for a text row. The answer is derived from insuranceId: a null
        // followService or a blank id gives "否", and anything else gives "是".
        insuranceSwitchText.visibility = View.VISIBLE
        // Unlike the cost rows, this call passes no enable argument.
        UIHelper.setEditableAccessibleWithText(
            insuranceSwitchText,
            text = getString(R.string.text_insurance_switch),
            editText = if(orderInfo?.followService?.insuranceId.isNullOrBlank()) "否" else "是"
        )

        // The same blank-id test drives the text row above, so the yes/no label and the visibility
        // of the insurance layout always agree.
        if(orderInfo?.followService?.insuranceId.isNullOrBlank()) {
            //不需要购买保险
            insuranceLayout.visibility = View.GONE
        } else {
            // Both insurance prices use ?.toString() with no "-" fallback. A null price passes
            // null, and a zero price shows as its value rather than "-".
            insuranceLayout.visibility = View.VISIBLE
            //需要购买保险
            UIHelper.setAccessibleWithSubColor(
                insuranceCompany,
                text = getString(R.string.insurance_company),
                subtext = orderInfo?.followService?.insuranceName,
                showRight = false,
                clickable = false
            )
            //商业险价格
            UIHelper.setEditableAccessible(
                commercialInsurance,
                text = getString(R.string.text_business_insurance),
                editText = orderInfo?.followService?.bussinessInsurancePrice?.toString(),
                description = getString(R.string.text_yuan),
                enable = false
            )
            //交强险
            UIHelper.setEditableAccessible(
                trafficInsurancePrice,
                text = getString(R.string.text_traffic_insurance),
                editText = orderInfo?.followService?.trafficInsurancePrice?.toString(),
                description = getString(R.string.text_yuan),
                enable = false
            )

        }
    }

}
