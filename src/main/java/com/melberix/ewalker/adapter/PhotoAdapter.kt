/*
 * Binds each CarImage to one list cell. The image key is turned into a URL through App.instance
 * and loaded center-cropped, with one placeholder drawable used both while loading and on failure,
 * and the item's key is shown as the caption.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class PhotoAdapter(data: MutableList<CarImage>) : BaseQuickAdapter<CarImage, BaseViewHolder>(R.layout.item_car_photo, data) {
    override fun convert(helper: BaseViewHolder, item: CarImage) {
        val image = helper.getView<ImageView>(com.gg.utils.R.id.image)
        GlideApp.with(mContext).load(App.instance.getImageUrl(item.imageUrl))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(image)
        helper.setText(R.id.key, item.key)
    }
}
