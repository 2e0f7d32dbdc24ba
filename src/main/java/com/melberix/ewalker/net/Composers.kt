package com.melberix.ewalker.net

import android.widget.Toast
import com.melberix.ewalker.App
import com.gg.widget.LoadUtils
import com.melberix.net.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Rx transformers for the Retrofit calls: each runs the request on io and delivers on the main
 * thread. Failures reach the error callback as ApiException (errorMsg is the server msg, or
 * NETWORK_ERROR when no reply came back), except for composeWithoutResponseAndError.
 */
object Composers {
    const val NETWORK_ERROR = "网络不给力"

    /**
     * Unwraps the reply: code 1 emits result, any other code fails with the server msg. Every
     * failure hides the loader and toasts its message. A success without a result fails quietly
     * (no toast), as there is nothing to emit.
     */
    @JvmStatic
    fun <T> handleError(): ObservableTransformer<Response<T>, T> = ObservableTransformer { upstream ->
        upstream.compose(schedulers())
                .flatMap { response ->
                    val result = response.result
                    when {
                        response.code != 1 -> Observable.error<T>(ApiException(RuntimeException(response.msg), response.code, response.msg.ifEmpty { response.message }))
                        result == null -> Observable.error<T>(ApiException(NullPointerException("no result"), response.code, null))
                        else -> Observable.just(result)
                    }
                }
                .onErrorResumeNext { e: Throwable -> Observable.error(toApiException(e)) }
                .doOnError { e ->
                    LoadUtils.hidden()
                    val msg = (e as? ApiException)?.errorMsg
                    if (!msg.isNullOrEmpty()) Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
                }
    }

    /** Keeps the whole Response (the caller checks code); failures become ApiException, no toast. */
    @JvmStatic
    fun <T> composeWithoutResponse(): ObservableTransformer<Response<T>, Response<T>> = composeAnyWithoutResponse()

    /** Same as composeWithoutResponse for replies that are not a Response (e.g. WeChat's own API). */
    @JvmStatic
    fun <T> composeAnyWithoutResponse(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.compose(schedulers()).onErrorResumeNext { e: Throwable -> Observable.error(toApiException(e)) }
    }

    /** Keeps the whole Response and passes failures on unchanged (for background uploads). */
    @JvmStatic
    fun <T> composeWithoutResponseAndError(): ObservableTransformer<Response<T>, Response<T>> = schedulers()

    private fun <T> schedulers(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun toApiException(e: Throwable) = e as? ApiException ?: ApiException(e, -1, NETWORK_ERROR)
}
