/*
 * Binds each product record, using the same bean type as orders, to a product-list row with name,
 * info, description, type icon and price. The row has a collapsible description whose header tap
 * is reported as a child click.
 */
package com.melberix.ewalker.adapter.yzproduct

import android.widget.ImageView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class YZProductAdapter(data: ArrayList<YZProductOrderBean>): BaseQuickAdapter<YZProductOrderBean, BaseViewHolder>(R.layout.item_yz_product, data) {
    override fun convert(helper: BaseViewHolder, item: YZProductOrderBean) {
        helper.setText(R.id.tvProductName, item.goodsName)

        helper.setText(R.id.tvProductFullName, item.goodsProductInfo)
        helper.setText(R.id.tvProductDesc, item.goodsDesc)
        helper.setText(R.id.tvDescTitle, "商品描述")
        helper.setImageResource(R.id.ivProductType, item.goodsTypeDrawableRes)
        // A price of 12.500 shows as 12.5 and 100.00 shows as 100, because toPlainString avoids
        // the 1E+2 that stripTrailingZeros produces. A null price shows 0.
        helper.setText(R.id.tvProductPrice,item.goodsPrice?.stripTrailingZeros()?.toPlainString() ?: "0")
        helper.setGone(R.id.tvProductDesc, item.isShowDesc)
        helper.getView<ImageView>(R.id.ivDescArrow).rotation = if (item.isShowDesc) 180f else 0f
        helper.addOnClickListener(R.id.llProductDescTitle)
    }
}
