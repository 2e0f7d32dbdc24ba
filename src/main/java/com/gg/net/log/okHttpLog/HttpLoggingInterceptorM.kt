/*
 * Adapter that gives HttpLoggingInterceptor its own Level enum and a Logger taking only the
 * message. Each call is delegated, and the chain argument is dropped before the message reaches
 * logger.
 */
package com.gg.net.log.okHttpLog

import com.gg.net.widget.HttpLoggingInterceptor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The same logging as com.gg.net.widget.HttpLoggingInterceptor, for loggers that take only the
 * message (such as [LogInterceptor]).
 */
class HttpLoggingInterceptorM(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    interface Logger {
        fun log(message: String)
    }

    private val delegate = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(chain: Interceptor.Chain, message: String) = logger.log(message)
    })

    fun setLevel(level: Level): HttpLoggingInterceptorM {
        // Matches levels by constant name, so both enums need the same four names; valueOf throws
        // on any name it lacks.
        delegate.level = HttpLoggingInterceptor.Level.valueOf(level.name)
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
