/*
 * Builds OkHttp clients with 20-second connect, read and write timeouts, an optional custom
 * interceptor, and optional body-level logging through KLog. A lazily built default client is also
 * kept and shared.
 */
package com.melberix.framelibrary.net.widget

import com.gg.net.widget.HttpLoggingInterceptor
import com.socks.library.KLog
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object OkHttpFactory {

    private var CONNECT_TIMEOUT_SECONDS = 20L
    private var READ_TIMEOUT_SECONDS = 20L
    private var WRITE_TIMEOUT_SECONDS = 20L

    fun create(customInterceptor: Interceptor? = null, enableLog: Boolean = true) : OkHttpClient{
        val loggingInterceptor = HttpLoggingInterceptor(object:HttpLoggingInterceptor.Logger{
            override fun log(chain: Interceptor.Chain, message: String) {
                val uri = chain.request().url().uri()
                // Each log entry is tagged with the request path, so a call to /api/user logs
                // under "okHttp-/api/user".
                KLog.json("okHttp-${uri.path}", message)
            }
        })
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder()
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // The custom interceptor is added before the logger, so the logger sees the request after
        // the custom interceptor has changed it.
        if (customInterceptor != null){
            builder.addInterceptor(customInterceptor)
        }
        if (enableLog) {
            builder.addInterceptor(loggingInterceptor)
        }
        return builder.build()
    }

    /**
     * Built once, on first access, with no custom interceptor and logging on. Each create call
     * returns a separate client.
     */
    val client : OkHttpClient by lazy {
        create()
    }
}
