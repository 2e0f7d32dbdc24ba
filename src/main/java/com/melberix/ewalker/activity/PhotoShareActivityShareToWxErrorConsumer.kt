package com.melberix.ewalker.activity

import android.util.Log
import io.reactivex.functions.Consumer

open class PhotoShareActivityShareToWxErrorConsumer : Consumer<Throwable> {
    /**
     * Logs the error raised while sharing.
     */
    override fun accept(it: Throwable) {
        Log.e("PhotoShareActivity", "Share to chat app failed: " + it.message, it)
    }

    companion object INSTANCE : PhotoShareActivityShareToWxErrorConsumer()
}
