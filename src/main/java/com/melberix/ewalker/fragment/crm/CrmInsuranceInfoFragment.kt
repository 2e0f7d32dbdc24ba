/*
 * Shows a customer's insurance summary: a yes or no row and, when insurance exists, rows for the
 * company and the two prices. The data arrives over the event bus, enabled by useBus, at
 * setInsurance under the "insurance" tag. setInsurance then passes it to initView. Insurance
 * counts as present only when insuranceId is non-blank.
 */
package com.melberix.ewalker.fragment.crm

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CRMOrderInfoAdapter
import com.melberix.ewalker.bean.crmN.InsuranceBean
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment
import com.lorsalix.apollo.core.annotations.Receive

@Route(path = "/app/customer/insurance/info")
class CrmInsuranceInfoFragment : BaseFragment() {
    val adapter: CRMOrderInfoAdapter by lazy {
        CRMOrderInfoAdapter()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_insurance_info

    override fun useBus(): Boolean = true

    private fun initView(insurance: InsuranceBean?) {
        // A null bean or a null or blank insuranceId both make b false.
        val b = !insurance?.insuranceId.isNullOrBlank()
        UIHelper.setRowText(requireView().findViewById(R.id.insuranceSwitch), -1, getString(R.string.text_insurance_switch), if (b) "是" else "否")
        // With no insurance, the three detail rows are hidden.
        if (!b) {
            requireView().findViewById<View>(R.id.insuranceCompany).visibility = View.GONE
            requireView().findViewById<View>(R.id.commercialInsurance).visibility = View.GONE
            requireView().findViewById<View>(R.id.trafficInsurancePrice).visibility = View.GONE
        } else {
            // Rows are made visible again so that a later event carrying insurance restores them
            // after an earlier one hid them.
            requireView().findViewById<View>(R.id.insuranceCompany).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.commercialInsurance).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.trafficInsurancePrice).visibility = View.VISIBLE
            UIHelper.setRowText(requireView().findViewById(R.id.insuranceCompany), -1, getString(R.string.insurance_company), insurance?.insuranceName)
            // Each price is turned into text with toString and placed into the
            // text_credit_actual_amount1 format string.
            UIHelper.setRowText(requireView().findViewById(R.id.commercialInsurance), -1, getString(R.string.text_business_insurance), getString(R.string.text_credit_actual_amount1, insurance?.bussinessInsurancePrice.toString()))
            UIHelper.setRowText(requireView().findViewById(R.id.trafficInsurancePrice), -1, getString(R.string.text_traffic_insurance), getString(R.string.text_credit_actual_amount1, insurance?.trafficInsurancePrice.toString()))
        }
    }

    @Receive("insurance")
    fun setInsurance(insurance: InsuranceBean) {
        initView(insurance)
    }
}
