/*
 * Binds invoice order rows showing the order number, invoice state text and a selection icon. An
 * orderInvoiceState of 1 makes a row black and shows its icon; any other state greys the row and
 * hides the icon. The icon image follows the locally held isLocalSelected flag.
 */
package com.melberix.ewalker.adapter.warranty

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.WarrantyOrderInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor

/**
 * title：发票订单列表
 */
class WarrantyBillOrderAdapter(data: ArrayList<WarrantyOrderInfo>) : BaseQuickAdapter<WarrantyOrderInfo, BaseViewHolder>(
        R.layout.item_warranty_bill_info, data) {
    override fun convert(helper: BaseViewHolder, item: WarrantyOrderInfo) {
        helper.setText(R.id.title, "订单号 ${item.orderNo}")
        val color = if (item.orderInvoiceState == 1) {
            mContext.getCompatColor(R.color.text_black1)
        } else {
            mContext.getCompatColor(R.color.text_gray)
        }
        helper.setTextColor(R.id.title, color)
        // setVisible hides the icon with INVISIBLE rather than GONE, so the row's layout keeps its
        // space.
        helper.setVisible(R.id.ivBillSelected, item.orderInvoiceState == 1)
        // Only the icon image changes here; isLocalSelected itself is updated outside this
        // adapter.
        val selectedImgRes = if (item.isLocalSelected) R.drawable.ic_bill_selected else R.drawable.ic_bill_unselected
        helper.setImageResource(R.id.ivBillSelected, selectedImgRes)
        helper.setText(R.id.tvBillStatus, item.orderInvoiceStateStr)
        val color1 = if (item.orderInvoiceState == 1) {
            mContext.getCompatColor(R.color.text_black1)
        } else {
            mContext.getCompatColor(R.color.text_gray)
        }
        helper.setTextColor(R.id.tvBillStatus, color1)
        // Clicks on rlCouponItem go to the item-child click listener, where selection can be
        // toggled.
        helper.addOnClickListener(R.id.rlCouponItem)
    }
}
