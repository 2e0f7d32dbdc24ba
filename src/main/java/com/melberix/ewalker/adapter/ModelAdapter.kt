/*
 * Lists Models in two row types, with the type taken from each item. TITLE rows show yearString in
 * a header, and ITEM rows show modelName with the logo removed. A chosen item's text is orange and
 * the others are black.
 */
package com.melberix.ewalker.adapter

import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Model
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ModelAdapter(data: ArrayList<Model> = arrayListOf()) : BaseMultiItemQuickAdapter<Model, BaseViewHolder>(data) {

    init {
        addItemType(Model.TITLE, R.layout.item_header)
        addItemType(Model.ITEM, R.layout.item_brand)
    }

    override fun convert(helper: BaseViewHolder, item: Model) {
        when (helper.itemViewType) {
            Model.TITLE ->
                helper.setText(R.id.title_text, item.yearString)
            Model.ITEM ->
                helper.setGone(R.id.logo, false)
                        .setText(R.id.brand, item.modelName)
                        .run {
                    // Both branches set the colour because rows are recycled; setting it in only
                    // one branch would leave a reused row with the previous item's colour.
                    if (item.choose) {
                        setTextColor(R.id.brand, ContextCompat.getColor(mContext, R.color.text_orange))
                    } else {
                        setTextColor(R.id.brand, ContextCompat.getColor(mContext, R.color.text_black))
                    }
                }
        }
    }
}
