/*
 * Renders plain Brand objects, with no header rows, into the brand layout. The logo is hidden and
 * the name is coloured orange or black by the choose flag. The adapter starts with an empty list.
 */
package com.melberix.ewalker.adapter

import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Brand
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BrandAdapter3() : BaseQuickAdapter<Brand, BaseViewHolder>(R.layout.item_brand, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: Brand) {
        helper.setGone(R.id.logo, false)
        helper.setText(R.id.name, item.brandName)

        if (item.choose) {
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
        } else {
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
        }
    }
}
