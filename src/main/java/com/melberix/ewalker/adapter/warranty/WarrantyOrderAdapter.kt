/*
 * Binds warranty orders to rows showing the order number and a state label, with the label colour
 * taken from the item.
 */
package com.melberix.ewalker.adapter.warranty

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.WarrantyOrderInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor

class WarrantyOrderAdapter(data: ArrayList<WarrantyOrderInfo>) : BaseQuickAdapter<WarrantyOrderInfo, BaseViewHolder>(
        R.layout.item_warranty_order, data) {
    override fun convert(helper: BaseViewHolder, item: WarrantyOrderInfo) {
        helper.setText(R.id.title, "订单号 ${item.orderNo}")
        helper.setText(R.id.state, item.orderStateStr)
        // orderStateColorRes is a colour resource id, which getCompatColor resolves to an actual
        // colour.
        helper.setTextColor(R.id.state, mContext.getCompatColor(item.orderStateColorRes))
    }

}
