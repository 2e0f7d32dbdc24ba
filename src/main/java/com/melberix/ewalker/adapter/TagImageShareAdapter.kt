/*
 * Shows share-grid car images with an optional tag icon over them. A local file path takes
 * priority over the remote URL.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

/**
 * The list passed in becomes the adapter's backing data.
 */
class TagImageShareAdapter(data: ArrayList<CarImage> = ArrayList()) :
    BaseQuickAdapter<CarImage, BaseViewHolder>(R.layout.item_share_tag, data) {

    override fun convert(helper: BaseViewHolder, item: CarImage) {
        val imageView = helper.getView<ImageView>(R.id.carImage)

        GlideApp.with(mContext)
            .load(
                when {
                    // A null or blank localPath falls back to the remote imageUrl resolved by
                    // App.instance; otherwise the local path is loaded as is.
                    item.localPath.isNullOrBlank() -> App.instance.getImageUrl(item.imageUrl)
                    else -> item.localPath
                }
            )
            .centerCrop()
            .placeholder(R.drawable.item_car_placeholder)
            .error(R.drawable.item_car_placeholder)
            .into(imageView)

        // item.tag is used as an image resource id. The tag view is visible only for types "image"
        // and "Type_LocalImage" and gone for every other type.
        helper.setImageResource(R.id.carTagImg, item.tag)
            .setGone(R.id.carTagImg,
                item.type == "image" || item.type == "Type_LocalImage"
            )
    }
}
