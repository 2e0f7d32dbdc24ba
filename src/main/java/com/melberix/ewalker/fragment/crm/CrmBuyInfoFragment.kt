/*
 * Shows a customer's purchase preferences (budget range, purpose, buying nature, payment type and
 * car types) as read-only rows. The customer arrives as a JSON string under the "customer"
 * argument and is parsed once in onViewCreated. initView fills the rows only when that parse
 * produced a customer.
 */
package com.melberix.ewalker.fragment.crm

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment
import com.gg.utils.GsonUtil
import kotlinx.android.synthetic.main.fragment_crm_buy_info.view.*

@Route(path = "/app/CRM/buy/info")
class CrmBuyInfoFragment : BaseFragment() {
    // Stays null when the argument is missing or parsing throws, and then the layout keeps its
    // defaults.
    private var customer: Customer? = null

    private val adapter: CarTypeAdapter by lazy { CarTypeAdapter(layoutInflater) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A missing argument becomes an empty string that still goes to the parser.
            val customerJson = arguments?.getString("customer") ?: ""
            customer = GsonUtil.fromJson(customerJson, Customer::class.java)
        } catch (e: Exception) {
            customer = null
        }

        // initView dereferences view and customer fields, so it runs only after a successful
        // parse.
        if (customer != null) {
            initView()
        }
    }


    private fun initView() {
        // 预算(万)
        val budgetMin = customer?.budgetMin ?: ""
        // A missing bound shows as empty, so min 10 with max null renders "10 - ".
        val budgetMax = customer?.budgetMax ?: ""
        UIHelper.setEditableAccessibleWithText(view!!.budget,
            text = getString(R.string.budget_interval2),
            editText = "$budgetMin - $budgetMax",
            description = getString(R.string.text_ten_thousand))

        // 使用目的
        UIHelper.setRowText(
            view!!.purpose,
            text = getString(R.string.customer_buy_use2),
            description = if (customer?.purposeStr.isNullOrBlank()) "--" else customer?.purposeStr
        )

        // 购车性质
        UIHelper.setRowText(
            view!!.nature,
            text = getString(R.string.customer_buy_property2),
            description = if (customer?.buyNature.isNullOrBlank()) "--" else customer?.buyNature
        )

        // 付款方式
        UIHelper.setRowText(
            view!!.payType,
            text = getString(R.string.customer_pay_type),
            description = if (customer?.payType.isNullOrBlank()) "--" else customer?.payType
        )

        // 车型
        view!!.carType.setText(getText(R.string.body_type2))

        // The adapter is attached before its data is set.
        view!!.tags.setAdapter(adapter)

        adapter.setNewData(customer?.carTypeList)
    }

    // initView reads the budget, purpose, nature, payType, carType and tags views from this
    // layout.
    override fun getLayoutResId(): Int = R.layout.fragment_crm_buy_info
}
