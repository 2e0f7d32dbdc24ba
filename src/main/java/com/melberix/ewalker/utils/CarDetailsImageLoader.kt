/*
 * Supplies a banner image loader that takes each banner item as a CarImage and loads it into the
 * ImageView with Glide. The loader uses a car placeholder and applies center cropping. Items keyed
 * "car_video" are resolved from a remote URL first and fall back to a local path. All other items
 * load their imageUrl. Remote paths have ".r_800xh_600" appended and are then resolved through
 * App.instance.getImageUrl.
 */
package com.melberix.ewalker.utils

import android.content.Context
import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarImage
import com.gg.image.config.GlideApp
import com.youth.banner.loader.ImageLoader

class CarDetailsImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // Unchecked cast: the banner must be fed CarImage items, otherwise this throws
        // ClassCastException.
        val carImage = path as CarImage
        if (carImage.imageKey=="car_video"){
            val imageUrl = carImage.currentImageUrl
            // A video item with a remote URL wins over its local copy. For example, with
            // currentImageUrl "v1", the loader requests getImageUrl("v1.r_800xh_600").
            if (!imageUrl.isNullOrEmpty()){
                GlideApp.with(context)
                    .load(App.instance.getImageUrl("${carImage.currentImageUrl}.r_800xh_600"))
                    .placeholder(R.drawable.ic_car_placeholder)
                    .centerCrop()
                    .into(imageView)
            } else {
                val currentUrlLocal = carImage.currentUrlLocal
                // When both fields are null or empty, the fallback below still builds a URL from
                // the empty or null currentImageUrl, so what shows relies on the placeholder
                // drawable.
                if (!currentUrlLocal.isNullOrEmpty()) {
                    // 本地视频
                    GlideApp.with(context)
                        .load(carImage.currentUrlLocal)
                        .placeholder(R.drawable.ic_car_placeholder)
                        .centerCrop()
                        .into(imageView)
                } else {
                    // 占位图
                    GlideApp.with(context)
                        .load(App.instance.getImageUrl("${carImage.currentImageUrl}.r_800xh_600"))
                        .placeholder(R.drawable.ic_car_placeholder)
                        .centerCrop()
                        .into(imageView)
                }
            }
        } else {
            // Non-video items use imageUrl, not currentImageUrl.
            GlideApp.with(context)
                .load(App.instance.getImageUrl("${carImage.imageUrl}.r_800xh_600"))
                .placeholder(R.drawable.ic_car_placeholder)
                .centerCrop()
                .into(imageView)
        }

    }
}
