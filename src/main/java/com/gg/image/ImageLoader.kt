package com.gg.image

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {

    /** Loads [url] into [imageView] through the app's Glide setup. */
    fun loadImage(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
