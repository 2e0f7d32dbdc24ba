package com.melberix.ewalker.activity

import com.socks.library.KLog
import io.reactivex.functions.Consumer

open class PhotoShareActivityCheckFinishConsumer : Consumer<Throwable> {
    /**
     * Logs a fixed warning only. The throwable itself is dropped.
     */
    override fun accept(it: Throwable) {
        KLog.w("----", "---------")
    }

    companion object INSTANCE : PhotoShareActivityCheckFinishConsumer()
}
