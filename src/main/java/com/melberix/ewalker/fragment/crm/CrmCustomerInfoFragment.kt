/*
 * Shows a read-only customer profile. The customer arrives as a JSON string in the "customer"
 * argument and is parsed once when the view is created. Only a successful parse leads initView to
 * fill the labelled rows through UIHelper. Most empty fields show "--", and the two phone rows
 * also dial their number on click.
 */
package com.melberix.ewalker.fragment.crm

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import kotlinx.android.synthetic.main.fragment_crm_customer_info.view.*

import java.util.Date

@Route(path = "/app/customer/info")
class CrmCustomerInfoFragment : BaseFragment() {

    /**
     * Stays null when the argument is missing or cannot be parsed, and then no row is filled.
     */
    private var customer: Customer? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_crm_customer_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty string, and any parse exception becomes null instead
        // of crashing the screen.
        customer = try {
            GsonUtil.fromJson(arguments?.getString("customer") ?: "", Customer::class.java)
        } catch (e: Exception) {
            null
        }
        if (customer != null) {
            initView()
        }
    }

    private fun initView() {
        UIHelper.setRowText(view!!.name, text = getString(R.string.text_customer_name), description = customer?.customerName ?: "--")
        // comma-separated list: primary phone first, spare phone second
        val phones = customer?.mobiles?.split(",")
        // Shows the first entry unless the list is empty or that entry is blank. For example,
        // "111,222" shows 111 here and 222 in the spare row, while "111" alone leaves the spare
        // row at "--" and makes its click do nothing.
        UIHelper.setAccessibleWithSubColor(view!!.phone, text = getString(R.string.text_customer_phone), subtext = if (!phones.isNullOrEmpty() && phones[0].isNotBlank()) phones[0] else "--", click = { if (!phones.isNullOrEmpty()) Utils.callPhone(context!!, phones[0]) }, icon = R.drawable.ic_call)
        UIHelper.setAccessibleWithSubColor(view!!.sparePhone, text = getString(R.string.text_customer_spare_phone), subtext = if (!phones.isNullOrEmpty() && phones.size > 1 && phones[1].isNotBlank()) phones[1] else "--", click = { if (!phones.isNullOrEmpty() && phones.size > 1) Utils.callPhone(context!!, phones[1]) }, icon = R.drawable.ic_call)
        UIHelper.setRowText(view!!.customersSource, text = getString(R.string.text_customer_source), description = customer?.channels ?: "--")
        UIHelper.setRowText(view!!.level, text = getString(R.string.text_customer_level), description = customer?.levelTxt)
        UIHelper.setRowText(view!!.location, text = getString(R.string.text_customer_location), description = customer?.cityName ?: "--")
        // Only a gender value of 1 picks the first label; any other value, or a null field, gets
        // the second.
        UIHelper.setRowText(view!!.sex, text = getString(R.string.text_customer_sex), description = if (customer?.customerGender?.toInt() == 1) "男" else "女")
        UIHelper.setRowText(view!!.idCard, text = getString(R.string.text_customer_ic_card), description = customer?.customerCard ?: "--")
        // Null or zero counts as unknown; any other value is passed to Date as a timestamp and
        // formatted by DateUtils.
        UIHelper.setRowText(view!!.birthday, text = getString(R.string.text_customer_birthday), description = if (customer?.birthday.isNullOrZero()) "--" else DateUtils.date2Str(Date(customer?.birthday!!)))
        UIHelper.setRowText(view!!.age, text = getString(R.string.text_customer_age), description = if (customer?.age.isNullOrZero()) "--" else customer?.age.toString())
        UIHelper.setRowText(view!!.communicationLocation, text = getString(R.string.text_customer_communication_location), description = customer?.customerAddress ?: "--")
        view!!.remark.text = customer?.remark
    }
}
