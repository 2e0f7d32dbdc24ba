/*
 * Lists Customers as section titles (type 1) and opportunity rows (type 2), with the type taken
 * from each item. A row shows the customer's head image, name, creation time and a call button
 * whose clicks go to the adapter's child-click listener.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crm.Customer
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.widget.CircularImageView

class OpportunitiesAdapter(data: List<Customer>) :
    BaseMultiItemQuickAdapter<Customer, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_opportunities_title)
        addItemType(2, R.layout.item_sale_opportunities)
    }

    override fun convert(helper: BaseViewHolder, item: Customer) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.title, item.title)
            }
            2 -> {
                val civHead = helper.getView<CircularImageView>(R.id.civHead)
                GlideApp.with(mContext)
                    .load(item.customerHeadImage)
                    .error(R.drawable.item_car_placeholder)
                    .placeholder(R.drawable.item_car_placeholder)
                    .into(civHead)
                helper.setText(R.id.brand, item.customerName)
                    .setText(R.id.time, item.createTime!!)
                // The call button is removed only when customerMobile equals the empty string; any
                // other value keeps it shown.
                if (item.customerMobile != "") {
                    helper.setGone(R.id.tvCall, true)
                } else {
                    helper.setGone(R.id.tvCall, false)
                }
                helper.addOnClickListener(R.id.tvCall)
            }
        }
    }
}
