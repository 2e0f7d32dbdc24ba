/*
 * Binds each order record to an order-list row by filling in the order number, product texts,
 * quantity and state, and by colouring the state label from the bean's colour resource. It also
 * shows or hides a pay button and an expandable description. Taps on the description header and
 * the pay button are registered as child clicks, so the host receives them through the adapter's
 * item-child click listener.
 */
package com.melberix.ewalker.adapter.yzproduct

import android.widget.ImageView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor

class YZOrderAdapter(data: ArrayList<YZProductOrderBean>): BaseQuickAdapter<YZProductOrderBean, BaseViewHolder>(R.layout.item_yz_product_order,data) {
    override fun convert(helper: BaseViewHolder, item: YZProductOrderBean) {
        helper.setText(R.id.tvOrderNo, "订单编号:${item.orderNo}")
        helper.setText(R.id.tvProductName, item.goodsName)

        helper.setText(R.id.tvProductFullName,item.goodsProductInfo)
        helper.setText(R.id.tvProductDesc,item.goodsDesc)
        helper.setText(R.id.tvProductBuyNum,"数量x${item.goodsNum}")
        helper.setText(R.id.tvOrderState, item.orderStateStr)
        helper.setTextColor(R.id.tvOrderState, getCompatColor(mContext,item.orderStateTextColorRes))
        // The pay view is visible only when orderState is 1 or 2; for any other value setGone
        // hides it as GONE.
        helper.setGone(R.id.tvPay,item.orderState==1 || item.orderState==2)
        helper.setImageResource(R.id.ivProductType,item.goodsTypeDrawableRes)
        helper.setGone(R.id.tvProductDesc,item.isShowDesc)
        // The arrow is turned 180° while the description is expanded and 0° otherwise, matching
        // the visibility set just above.
        helper.getView<ImageView>(R.id.ivDescArrow).rotation = if (item.isShowDesc) 180f else 0f
        helper.addOnClickListener(R.id.llProductDescTitle)
        helper.addOnClickListener(R.id.tvPay)
    }
}
