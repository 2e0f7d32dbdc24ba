/*
 * Shows BrandItem rows as either a title header or a brand row with only the name. The brand name
 * turns orange when the item is chosen and black when it is not. It uses the same two layouts as
 * BrandAdapter, but this adapter never loads a logo.
 */
package com.melberix.ewalker.adapter

import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BrandItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BrandAdapter2(data: ArrayList<BrandItem>) : BaseMultiItemQuickAdapter<BrandItem, BaseViewHolder>(data) {

    init {
        addItemType(BrandItem.TITLE, R.layout.item_header)
        addItemType(BrandItem.ITEM, R.layout.item_brand)
    }

    override fun convert(helper: BaseViewHolder, item: BrandItem) {
        when (helper.itemViewType) {
            BrandItem.TITLE -> helper.setText(R.id.title_text, item.title)
            BrandItem.ITEM -> {

                // setGone with false sets the logo view to GONE, so the name takes up the row on
                // its own.
                helper.setGone(R.id.logo, false)
                helper.setText(R.id.name, item.brand?.brandName)

                if (item.choose) {
                    helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                } else {
                    helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                }
            }
        }
    }
}
