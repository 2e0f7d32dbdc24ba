package com.gg.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide

/** Saves a remote image into the gallery. */
object DownLoadHelper {

    /** Callbacks run on the main thread. */
    interface LoadCallback {
        fun onStart()
        fun onSuccess()
        fun onFailed()
    }

    /**
     * Downloads [url] through Glide's cache on a worker thread, then copies it into the gallery and
     * toasts the outcome.
     */
    fun downloadImage(context: Context, url: String?, callback: LoadCallback) {
        val app = context.applicationContext
        val main = Handler(Looper.getMainLooper())
        callback.onStart()
        Thread {
            val saved = try {
                val file = Glide.with(app).asFile().load(url).submit().get()
                val name = FileUtil.getNameFromUrl(url).ifEmpty { "IMG_${System.currentTimeMillis()}.jpg" }
                FileUtil.saveSignImageFile(app, name, file) != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            main.post {
                if (saved) {
                    app.toast("图片已保存到相册")
                    callback.onSuccess()
                } else {
                    app.toast("图片保存失败")
                    callback.onFailed()
                }
            }
        }.start()
    }
}
