/*
 * Binds local videos to album cells by letting Glide load a frame from each video path into the
 * image view's background. A colour drawn on top marks whether the item can be chosen. The Glide
 * target is kept in the view's tag so a recycled cell can cancel its previous load before starting
 * a new one.
 */
package com.melberix.ewalker.adapter.video

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.video.LocalVideoModel
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.getCompatColor

/**
 * title：本地视频adapter
 */
class LocalVideoAdapter : BaseQuickAdapter<LocalVideoModel, BaseViewHolder>(
        R.layout.item_video_album, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: LocalVideoModel) {
        val view = helper.getView<ImageView>(R.id.ivVideoPicture)
        (view.tag as? Target<*>)?.let { GlideApp.with(mContext).clear(it) }
        // A plain target is used so the result becomes the background, leaving the foreground free
        // for the overlay below.
        view.tag = GlideApp.with(mContext).load(item.videoPath).centerCrop().into(object : SimpleTarget<Drawable?>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                view.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                view.background = placeholder
            }
        })
        // Only an explicit true gives the clear overlay; false or null both get the gray_50 tint.
        if (item.canChoose==true) {
            val color = mContext.getCompatColor(R.color.transparent)
            view.setImageDrawable(ColorDrawable(color))
        } else {
            val color = mContext.getCompatColor(R.color.gray_50)
            view.setImageDrawable(ColorDrawable(color))
        }
    }

    /**
     * 获取视频的一帧作为缩略图
     */
    fun getVideoThumb(path: String): Bitmap {
        // release runs in finally so the retriever is freed even when setDataSource or the frame
        // read throws.
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            return media.frameAtTime
        } finally {
            media.release()
        }
    }
}
