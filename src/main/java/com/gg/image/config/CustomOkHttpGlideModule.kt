package com.gg.image.config

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

/**
 * The app's Glide module: network images go through OkHttp ([OkHttpUrlLoader]). Glide's annotation
 * processor generates GlideApp in this package from it.
 */
@GlideModule
class CustomOkHttpGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.factory)
    }

    /** Modules are found through the generated index, not the manifest. */
    override fun isManifestParsingEnabled(): Boolean = false
}
