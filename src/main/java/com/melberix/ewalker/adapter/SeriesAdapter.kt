/*
 * Shows series grouped under headers, each Series reporting its own type. TITLE rows use
 * item_header and show the manufacturer name; ITEM rows use item_brand and show a logo, a name and
 * a check mark.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Series
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

/**
 * Only the two types registered in init get a layout. convert binds nothing for any other type.
 */
class SeriesAdapter(data: ArrayList<Series> = ArrayList()) : BaseMultiItemQuickAdapter<Series, BaseViewHolder>(data) {
    init {
        addItemType(Series.TITLE, R.layout.item_header)
        addItemType(Series.ITEM, R.layout.item_brand)
    }

    override fun convert(helper: BaseViewHolder, item: Series) {
        when (helper.itemViewType) {
            Series.TITLE -> {
                helper.setText(R.id.title_text, item.manufacturerName)
            }
            Series.ITEM -> {
                val logo = helper.getView<ImageView>(R.id.logo)
                GlideApp.with(mContext)
                        .load(item.seriesLogo)
                        .centerInside()
                        .into(logo)
                helper.setText(R.id.name, item.seriesName)
                // Both branches set the colour and the mark because holders are recycled, so a
                // chosen row's orange text would otherwise carry over to another row. setVisible
                // hides the mark but keeps its space.
                if (item.choose) {
                    helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                    helper.setVisible(R.id.check_mark, true)
                } else {
                    helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                    helper.setVisible(R.id.check_mark, false)
                }
            }
        }
    }
}
