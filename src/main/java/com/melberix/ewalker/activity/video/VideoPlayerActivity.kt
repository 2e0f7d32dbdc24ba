/*
 * Plays one video in a Jzvd player, building its URL from the app's base image URL plus a path
 * passed as an intent extra. The thumbnail comes from a remote thumb path, or failing that from a
 * local file loaded through Glide. The player is released when the screen pauses, and it gets the
 * first chance to handle back presses.
 */
package com.melberix.ewalker.activity.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import cn.jzvd.Jzvd
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.view.MyJzvdStd
import com.gg.baselibrary.BaseActivity
import com.gg.image.ImageLoader
import com.gg.image.config.GlideApp
import kotlinx.android.synthetic.main.activity_video_player.*

class VideoPlayerActivity : BaseActivity() {

    // These keys name the intent extras read in initView, and VIDEO_PATH is also the Apollo event
    // tag emitted by VideoAlbumActivity.
    companion object{
        const val VIDEO_PATH = "video_path"
        const val THUMB_PATH = "thumb_path"
        const val LOCAL_VIDEO_PATH = "local_video_path"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_video_player
    }

    override fun isFitStatusBar(): Boolean {
        return false
    }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }

        val videoPath = intent.getStringExtra(VIDEO_PATH)
        val thumbPath = intent.getStringExtra(THUMB_PATH)
        val localVideoPath = intent.getStringExtra(LOCAL_VIDEO_PATH)
        // Without a video path nothing is set up, so the player and thumbnail stay empty.
        if (videoPath.isNullOrEmpty()) return
        jz_video.setUp("${App.instance.getImageUrl()}$videoPath", "", Jzvd.SCREEN_WINDOW_NORMAL)
        // A remote thumbnail takes precedence, and the local video path is used only when no thumb
        // path was passed.
        if (!thumbPath.isNullOrEmpty()) {
            ImageLoader.loadImage(
                jz_video.thumbImageView,
                "${App.instance.getImageUrl()}$thumbPath"
            )
        } else if (!localVideoPath.isNullOrEmpty()) {
            GlideApp.with(this)
                .load(localVideoPath)
                .into(jz_video.thumbImageView)
        }
    }

    // Releases the retriever in finally, so it is freed even when setDataSource throws.
    fun getVideoThumb(path: String): Bitmap {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            return media.frameAtTime
        } finally {
            media.release()
        }
    }




    override fun onBackPressed() {
        // If the player handles the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }
}
