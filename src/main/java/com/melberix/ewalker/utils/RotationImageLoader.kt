/*
 * Banner image loader: it casts each item to Rotation and loads its rotationImage URL through
 * GlideApp, with a placeholder drawable.
 */
package com.melberix.ewalker.utils

import android.content.Context
import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Rotation
import com.gg.image.config.GlideApp
import com.youth.banner.loader.ImageLoader

/**
 * @Description: 轮播图片加载
 */
class RotationImageLoader: ImageLoader(){
    /**
     * Any path that is not a Rotation makes the cast throw ClassCastException.
     */
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // path为轮播数据Rotation，强转后取图片地址
        //Glide
        GlideApp.with(context).load(App.instance.getImageUrl((path as Rotation).rotationImage, ".r_1200xh_800")).placeholder(R.drawable.ic_home_banner_placeholder).into(imageView)
    }
}
