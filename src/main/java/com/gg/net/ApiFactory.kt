/*
 * Builds Retrofit service proxies that use Gson conversion and RxJava2 call adapters. getApi reads
 * the base URL from the interface's @BaseUrl annotation and pairs it with the shared OkHttp client
 * from OkHttpFactory. Separate lazy builders exist for uploads and for a standalone client that
 * logs full bodies.
 */
package com.gg.net

import com.gg.net.log.okHttpLog.HttpLoggingInterceptorM
import com.gg.net.log.okHttpLog.LogInterceptor
import com.gg.net.widget.OkHttpFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

open class ApiFactory {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.CLASS)
    annotation class BaseUrl(val value: String) //api的baseUrl

    // okHttp客户端
    var okHttpClient = OkHttpFactory.client

    var okHttpClientUpload = OkHttpFactory.client
    /** A new builder each time: client() changes the builder it is called on, so the three builders below must not share one. */
    private val mRetrofitBaseBuilder
        get() = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    /**
     * Lazy, so a client assigned to okHttpClient before this builder is first used is the one it
     * keeps; later assignments have no effect on it.
     */
    val mRetrofitBuilder by lazy { mRetrofitBaseBuilder.client(okHttpClient) }

    /**上传*/
    val mUploadFileRetrofitBuilder by lazy { mRetrofitBaseBuilder.client(okHttpClientUpload) }

    /** 默认的 okHttp 客户端 */
    val mDefaultBuilder by lazy {
        mRetrofitBaseBuilder.client(
            OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptorM(LogInterceptor("defaultOkhttpLog"))
                        .apply {
                            setLevel(HttpLoggingInterceptorM.Level.BODY)
                        }

                )
                .build()
        )
    }

    /**
     * Each call sets the base URL on the shared lazy builder and builds a new Retrofit. Without
     * the annotation the string stays empty, so require throws IllegalArgumentException naming the
     * interface. Retrofit itself also rejects a base URL whose path does not end in "/".
     */
    fun <T> getApi(clazz: Class<T>): T {
        val baseUrl: String = if (clazz.getAnnotation(BaseUrl::class.java) != null) {
            clazz.getAnnotation(BaseUrl::class.java).value
        } else {
            ""
        }
        require(baseUrl.isNotEmpty()) { "@BaseUrl of " + clazz.simpleName + " is empty" }
        return mRetrofitBuilder
            .baseUrl(
                baseUrl
            ).build()
            .create(clazz)
    }

}
