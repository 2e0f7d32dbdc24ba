/*
 * Lists models by name and logo: the title is the brand name directly followed by the model name,
 * and Glide loads the series logo into the icon.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ModelInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class StockAdapter :
    BaseQuickAdapter<ModelInfo, BaseViewHolder>(
        R.layout.item_stock,
        ArrayList()
    ) {

    override fun convert(helper: BaseViewHolder, item: ModelInfo) {
        helper.setText(
            R.id.tvHotBrandName,
            "${item.brandName}${item.modelName}"
        )
        val ivType: ImageView = helper.getView(R.id.ivHotBrandIcon)
        // When series or its logo is null, Glide receives a null model instead of a URL.
        GlideApp.with(mContext).load(item.series?.seriesLogo).into(ivType)
    }
}
