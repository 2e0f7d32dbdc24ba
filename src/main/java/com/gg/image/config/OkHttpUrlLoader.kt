/*
 * Plugs an OkHttp-backed stream loader into Glide for GlideUrl models. Glide calls the companion
 * factory's build to get an OkHttpUrlLoader. For each request, that loader wraps the model in
 * LoadData with an OkHttpStreamFetcher that uses the loader's client. Every loader built by this
 * factory shares one client, created by OkHttpProvider.
 */
package com.gg.image.config

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import java.io.InputStream

class OkHttpUrlLoader(var client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    /**
     * Accepts every GlideUrl, so this loader takes any URL model it is registered for.
     */
    override fun handles(model: GlideUrl): Boolean = true

    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options,
    ): ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(model, OkHttpStreamFetcher(client, model))

    companion object {
        var factory: ModelLoaderFactory<GlideUrl, InputStream> = object :
            ModelLoaderFactory<GlideUrl, InputStream> {

            // Created once, on first access, with double-checked locking
            @Volatile
            private var internalClient: Call.Factory? = null
                get() {
                    if (field == null) {
                        synchronized(this) {
                            if (field == null) {
                                field = OkHttpProvider.createOkHttpClient()
                            }
                        }
                    }
                    return field
                }

            // Reads internalClient once, when the factory object is created, so the OkHttp client
            // is built at that point rather than on the first build call.
            private var client: Call.Factory? = internalClient

            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
                return OkHttpUrlLoader(client!!)
            }

            override fun teardown() {
                // Do nothing.
            }
        }
    }
}
