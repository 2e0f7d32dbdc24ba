/*
 * Fills upload-grid tiles from CarImage entries. A local file path is shown in preference to a
 * server image. An entry with neither shows the add view instead of an image.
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
 * Starts with no rows, so the data must be supplied later through the adapter.
 */
class UpdateImageAdapter : BaseQuickAdapter<CarImage, BaseViewHolder>(R.layout.item_update, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: CarImage) {
        val image = helper.getView<ImageView>(R.id.image)
        // A false states value replaces the key caption with the upload-failed text.
        if (item.states) {
            helper.setText(R.id.key, item.key)
        } else {
            helper.setText(R.id.key, "上传失败")
        }
        // The local path is checked first, so a picked file is shown even when a server URL is
        // also present.
        if (item.localPath == null) {
            if (item.imageUrl != null) {
                GlideApp.with(mContext)
                        .load(App.instance.imageUrl + item.imageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.item_car_placeholder)
                        .error(R.drawable.item_car_placeholder)
                        .into(image)

                // setVisible toggles between VISIBLE and INVISIBLE, so a hidden view still keeps
                // its space in the tile.
                helper.setVisible(R.id.add, false)
                helper.setVisible(R.id.image, true)
            } else {
                helper.setVisible(R.id.add, true)
                helper.setVisible(R.id.image, false)
            }
        } else {
            helper.setVisible(R.id.image, true)
            helper.setVisible(R.id.add, false)
            // Local files load with no placeholder or error drawable, unlike the server image
            // path.
            GlideApp.with(mContext)
                    .load(item.localPath)
                    .centerCrop()
                    .into(image)
        }
    }
}
