package com.gg.net.log.okHttpLog

import android.util.Log

/** Writes HTTP log messages to logcat under [tag], split into chunks logcat accepts. */
class LogInterceptor(private val tag: String) : HttpLoggingInterceptorM.Logger {

    override fun log(message: String) {
        message.chunked(3000).forEach { Log.d(tag, it) }
    }
}
