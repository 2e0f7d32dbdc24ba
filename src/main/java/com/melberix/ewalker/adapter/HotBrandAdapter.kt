/*
 * Binds each Brand to an item_hot_brand row, writing its brandName into the text view and loading
 * brandLogo into the image view through GlideApp using the adapter's context.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Brand
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class HotBrandAdapter : BaseQuickAdapter<Brand, BaseViewHolder>(R.layout.item_hot_brand, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: Brand) {
        helper.setText(R.id.tvHotBrandName, item.brandName)
                .getView<ImageView>(R.id.ivHotBrandIcon).let { GlideApp.with(mContext)
                .load(item.brandLogo).into(it) }
    }
}
