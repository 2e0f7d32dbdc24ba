/*
 * Binds each CarImage into a thumbnail cell. It loads the local file when one is set, and
 * otherwise the URL that App resolves from imageUrl. The Glide request is resized to one third of
 * the usable screen width, with the height scaled by the screen's height-to-width ratio, so each
 * thumbnail has the shape of the device screen.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.screenHeight
import com.gg.utils.screenWidth
import org.jetbrains.anko.dip

class TemplateShareAdapter : BaseQuickAdapter<CarImage, BaseViewHolder>(R.layout.item_template_image) {
    override fun convert(helper: BaseViewHolder, item: CarImage) {
        val imageView = helper.getView<ImageView>(R.id.image)

        // A null or blank localPath falls back to the remote image, so a locally chosen file
        // always wins over the server copy.
        val imageUrl = if (item.localPath.isNullOrBlank()) {
            App.instance.getImageUrl(item.imageUrl)
        } else {
            item.localPath
        }

        val imageWidth = (mContext.screenWidth() - mContext.dip(64)) / 3

        val screenWidth = mContext.screenWidth()
        val screenHeight = mContext.screenHeight()

        // With a 1080x1920 screen at density 3: imageWidth = (1080 - 192) / 3 = 296 and
        // imageHeight = 296 * 1920 / 1080 = 526 (integer division).
        val imageHeight = imageWidth * screenHeight / screenWidth

        GlideApp.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.item_car_placeholder)
                .error(R.drawable.item_car_placeholder)
                .override(imageWidth, imageHeight)
                .into(imageView)
    }
}
