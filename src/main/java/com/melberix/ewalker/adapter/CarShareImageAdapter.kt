/*
 * Binds CarImage tiles for sharing: either an "add" tile, or an image tile with a check mark whose
 * click goes to the item-child-click listener.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class CarShareImageAdapter :
    BaseQuickAdapter<CarImage, BaseViewHolder>(
        R.layout.item_car_share_img,
        ArrayList()
    ) {
    override fun convert(helper: BaseViewHolder, item: CarImage) {
        val imageView = helper.getView<ImageView>(R.id.carImage)
        // The "add" tile shows only the add view and returns before any image loading, and types
        // other than the three image types return without changing any view.
        when (item.type) {
            "add" -> {
                helper.setGone(R.id.add, true).setGone(R.id.carImage, false)
                    .setGone(R.id.checkStatus, false)
                return
            }
            "qrcode", "image", "Type_LocalImage" -> {
                helper.setGone(R.id.add, false).setGone(R.id.carImage, true)
                    .setGone(R.id.checkStatus, true)
            }
            else -> return
        }
        // A non-blank localPath is loaded directly; otherwise imageUrl is turned into a server
        // address by App.instance.getImageUrl.
        GlideApp.with(mContext)
            .load(if (item.localPath.isNullOrBlank()) App.instance.getImageUrl(item.imageUrl) else item.localPath)
            .centerCrop()
            .placeholder(R.drawable.item_car_placeholder)
            .error(R.drawable.item_car_placeholder)
            .into(imageView)
        // The check icon is orange when states is true and grey otherwise.
        helper.setImageResource(
            R.id.checkStatus,
            if (item.states) R.drawable.ic_choose_orange else R.drawable.ic_choose_grey
        ).addOnClickListener(R.id.checkStatus)
    }

}
