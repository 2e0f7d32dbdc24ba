/*
 * Handles RxJava errors by logging them through KLog under the tag "----". The companion INSTANCE
 * provides one shared handler that holds no state.
 */
package com.melberix.ewalker.activity

import android.util.Log
import com.socks.library.KLog
import io.reactivex.functions.Consumer

open class PhotoShareActivityCheckFinishConsumer : Consumer<Throwable> {
    /**
     * Logs a warning with the throwable's stack trace.
     */
    override fun accept(it: Throwable) {
        KLog.w("----", Log.getStackTraceString(it))
    }

    companion object INSTANCE : PhotoShareActivityCheckFinishConsumer()
}
