/*
 * Shows one customer per row: name, phone, city and creation time go straight into their text
 * views, and the level text gets a fixed label prefix; the list starts empty.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Customer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomerListAdapter : BaseQuickAdapter<Customer, BaseViewHolder>(R.layout.item_cusomer, listOf()) {
    override fun convert(helper: BaseViewHolder, item: Customer) {
        helper.setText(R.id.clientName, item.customerName).setText(R.id.clientPhone, item.customerPhone)
            .setText(R.id.place, item.cityName).setText(R.id.time, item.createdTime)
            .setText(R.id.grade, "客户等级: " + item.levelTxt)
    }
}
