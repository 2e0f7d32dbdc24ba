/*
 * Loads pictures for the picture picker's screens through Glide, with one shared instance for the
 * whole app. Plain, folder and grid loads go straight into the ImageView, and the two thumbnail
 * kinds are loaded at fixed sizes. The preview load decodes a Bitmap and, based on its size, shows
 * either the ImageView or the zoomable long-image view, telling the callback when loading starts
 * and ends.
 */
package com.melberix.ewalker.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Image loader handed to PictureSelector (imageEngine(GlideEngine.createGlideEngine())): loads the
 * album grid, folder covers and previews with Glide; long images are previewed in the zoomable
 * SubsamplingScaleImageView instead of the ImageView.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        // Loaded as a Bitmap so setResource can read its width and height to choose a view.
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                callback?.onShowLoading()
            }

            // Loading is hidden on both outcomes: failure here, success in setResource; a null
            // callback is skipped.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            override fun setResource(resource: Bitmap?) {
                callback?.onHideLoading()
                if (resource == null) return
                // Without a longImageView, every bitmap goes to the ImageView, however tall.
                val isLong = longImageView != null && MediaUtils.isLongImg(resource.width, resource.height)
                // Only one of the two views is left visible, so a reused preview page does not
                // keep the other view showing.
                longImageView?.visibility = if (isLong) View.VISIBLE else View.GONE
                imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                if (isLong) {
                    longImageView!!.apply {
                        setQuickScaleEnabled(true)
                        setZoomEnabled(true)
                        setDoubleTapZoomDuration(100)
                        setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                        setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                        setImage(ImageSource.cachedBitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                    }
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // The 180×180 target is scaled by sizeMultiplier 0.5, so each cover is decoded at about
        // 90×90 pixels.
        Glide.with(context).load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    companion object {
        /**
         * Built on first use with lazy's default synchronized mode, so every caller gets the same
         * engine.
         */
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
