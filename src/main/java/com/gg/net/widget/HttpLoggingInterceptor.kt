/*
 * Interceptor that reads the level once per call and returns at once for NONE. Otherwise it logs
 * the request line, then the headers if enabled, then a text body. It proceeds while timing the
 * call and logs the response line and headers. Last it logs the response body from a copy of the
 * buffered source, so the caller still reads the full body.
 */
package com.gg.net.widget

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Logs each HTTP exchange through [logger], in the spirit of OkHttp's logging interceptor:
 * BASIC the request and response lines, HEADERS adds the headers, BODY adds text bodies (each body
 * is logged as a message of its own, so a JSON body can be printed as JSON). Binary, multipart and
 * compressed bodies are left out.
 */
class HttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    interface Logger {
        fun log(chain: Interceptor.Chain, message: String)
    }

    @Volatile
    var level = Level.NONE

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A local copy of the volatile field, so a level change in mid-call can't mix two levels
        // in one exchange.
        val level = level
        if (level == Level.NONE) return chain.proceed(request)
        // Relies on the enum's declaration order, NONE < BASIC < HEADERS < BODY, so both HEADERS
        // and BODY include headers.
        val withHeaders = level >= Level.HEADERS
        val withBody = level == Level.BODY

        logger.log(chain, "--> ${request.method()} ${request.url()}" + if (withHeaders) "\n" + headersText(request.headers()) else "")
        val requestBody = request.body()
        if (withBody && requestBody != null && isText(requestBody.contentType(), request.headers())) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            logger.log(chain, buffer.readString(charset(requestBody.contentType())))
        }

        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            logger.log(chain, "<-- HTTP FAILED: $e")
            // Rethrown after logging, so the caller still sees the failure.
            throw e
        }
        // Truncates to whole milliseconds, e.g. 1,999,999 ns is logged as 1ms.
        val ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.log(chain, "<-- ${response.code()} ${response.message()} ${response.request().url()} (${ms}ms)" +
                if (withHeaders) "\n" + headersText(response.headers()) else "")
        val body = response.body()
        if (withBody && body != null && isText(body.contentType(), response.headers())) {
            val source = body.source()
            // Buffers the whole body in memory. clone() reads a copy, leaving the original buffer
            // unread for the caller.
            source.request(Long.MAX_VALUE)
            logger.log(chain, source.buffer().clone().readString(charset(body.contentType())))
        }
        return response
    }

    private fun headersText(headers: Headers) = (0 until headers.size()).joinToString("\n") { "${headers.name(it)}: ${headers.value(it)}" }

    /**
     * Uses the content type's charset parameter, and UTF-8 when there is no type or no charset.
     */
    private fun charset(type: MediaType?): Charset = type?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

    private fun isText(type: MediaType?, headers: Headers): Boolean {
        val encoding = headers["Content-Encoding"]
        // Any encoding other than identity, e.g. gzip, is treated as not text and skipped.
        if (encoding != null && !encoding.equals("identity", true)) return false
        if (type == null) return true
        val subtype = type.subtype().toLowerCase()
        // Matches by substring of the subtype, so application/vnd.api+json counts as text through
        // "json", while image/png does not. A body with no content type counts as text.
        return type.type() == "text" || listOf("json", "xml", "html", "plain", "x-www-form-urlencoded").any { subtype.contains(it) }
    }
}
