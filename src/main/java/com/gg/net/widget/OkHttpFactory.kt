/*
 * Builds OkHttp clients with one timeout for read, write and connect, an optional custom
 * interceptor and optional full-body logging. client is the lazily created default, with 20-second
 * timeouts and the log tag "http".
 */
package com.gg.net.widget

import com.gg.net.log.okHttpLog.HttpLoggingInterceptorM
import com.gg.net.log.okHttpLog.LogInterceptor

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 *   desc   : okhttp 默认配置
 */
object OkHttpFactory {
    val client: OkHttpClient by lazy { create() }
    fun create(
        customInterceptor: Interceptor? = null,
        enableLog: Boolean = true,
        tag: String = "http",
        timeout: Long = 20,
    ): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .connectTimeout(timeout, TimeUnit.SECONDS)
        // Added before the logger, so the custom interceptor runs first and the log shows the
        // request as that interceptor changed it.
        customInterceptor?.let { builder.addInterceptor(it) }
        if (enableLog) {
            builder.addInterceptor(
                HttpLoggingInterceptorM(LogInterceptor(tag))
                    .apply {
                        setLevel(HttpLoggingInterceptorM.Level.BODY)
                    }
            )
        }
        return builder.build()
    }
}
