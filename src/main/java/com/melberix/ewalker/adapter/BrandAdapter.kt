/*
 * Binds a list of BrandItem rows into a RecyclerView with two row kinds: header rows that show a
 * title, and brand rows that show a logo, a name and a highlight colour for the chosen brand. The
 * init block maps each item type to its layout, and convert switches on the holder's view type to
 * fill the matching views.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BrandItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class BrandAdapter (data: ArrayList<BrandItem>) : BaseMultiItemQuickAdapter<BrandItem, BaseViewHolder>(data) {

    init {
        addItemType(BrandItem.TITLE, R.layout.item_header)
        addItemType(BrandItem.ITEM, R.layout.item_brand)
    }

    override fun convert(helper: BaseViewHolder, item: BrandItem) {
        when (helper.itemViewType) {
            BrandItem.TITLE -> helper.setText(R.id.title_text, item.title)
            BrandItem.ITEM -> {

                // The remote logo request is always started; when the URL is null or empty, the
                // second request below targets the same ImageView, and Glide then replaces this
                // one.
                GlideApp.with(mContext)
                        .load(item.brand?.brandLogo)
                        .centerInside()
                        .into(helper.getView<ImageView>(R.id.logo))

                // Fall back to the bundled logo resource when no logo URL is set
                if (item.brand?.brandLogo.isNullOrEmpty()) {
                    GlideApp.with(mContext)
                            .load(item.brand?.brandLogoResId)
                            .centerInside()
                            .into(helper.getView<ImageView>(R.id.logo))
                }

                helper.setText(R.id.name, item.brand?.brandName)

                // Both branches set a colour because holders are recycled; a reused row would
                // otherwise keep the orange from an earlier chosen brand.
                if (item.choose) {
                    helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                } else {
                    helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                }
            }
        }
    }
}
