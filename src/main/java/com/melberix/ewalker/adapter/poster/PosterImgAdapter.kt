/*
 * Loads each share picture's posterInfoImageUrl with the ".w_667xh_375" suffix through
 * App.instance.getImageUrl into the row image, center-cropped, with poster_default_img shown while
 * loading and on error. PosterListAdapter creates one of these for each poster row.
 */
package com.melberix.ewalker.adapter.poster

import android.widget.ImageView

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.poster.SharePicInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class PosterImgAdapter : BaseQuickAdapter<SharePicInfo, BaseViewHolder>(R.layout.item_poster_img, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: SharePicInfo) {
        val img: ImageView = helper.getView(com.gg.utils.R.id.image)

        GlideApp.with(mContext)
            .load(App.instance.getImageUrl("${item.posterInfoImageUrl}.w_667xh_375"))
            .error(R.drawable.poster_default_img)
            .placeholder(R.drawable.poster_default_img).centerCrop()
            .into(img)
    }

}
