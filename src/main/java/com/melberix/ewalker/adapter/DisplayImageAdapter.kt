/*
 * Binds image tiles for an upload grid. An add-item tile hides its image view. Other tiles load a
 * remote image when pathUrl is set, or a local file when localUrl is set.
 */
package com.melberix.ewalker.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ImageModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class DisplayImageAdapter :
        BaseQuickAdapter<ImageModel, BaseViewHolder>(R.layout.item_upload_image, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: ImageModel) {
        val iv = helper.getView<ImageView>(R.id.iv_upload)
        helper.addOnClickListener(R.id.iv_upload)
        helper.addOnClickListener(R.id.tv_del)
        // The delete, warning and select views are hidden on every tile, while taps on the image
        // and delete views go to the item-child click listener.
        helper.setGone(R.id.tv_del, false)
        helper.setGone(R.id.warn, false)
        helper.setGone(R.id.tv_select, false)
        if (item.isAddItem) {
            helper.setGone(R.id.iv_upload, false)
        } else {
            helper.setGone(R.id.iv_upload, true)
            if (!TextUtils.isEmpty(item.pathUrl)) {
                // The size suffix is added before the URL is resolved, so a pathUrl of "a/b" is
                // passed to getImageUrl as "a/b.r_400xh_300".
                val imgUrl = App.getInstance().getImageUrl(item.pathUrl + ".r_400xh_300")
                GlideApp.with(mContext).load(imgUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_buy_car_square_placeholder)
                    .error(R.drawable.ic_buy_car_square_placeholder)
                    .into(iv)
            } else if (!TextUtils.isEmpty(item.localUrl)) {
                GlideApp.with(mContext).load(item.localUrl).centerCrop().into(iv)
            }

        }

    }

}
