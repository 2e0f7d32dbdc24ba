/*
 * Glide bitmap transformation that rounds corners by a fixed pixel radius through
 * TransformationUtils.roundedCorners. equals, hashCode and the disk cache key are all built from
 * the class ID plus the radius. So Glide shares cached results between instances with the same
 * radius and keeps different radii apart.
 */
package com.gg.image.config

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Rounds the image's corners with a [radius] in px. */
class GlideRoundTransform(private val radius: Int) : BitmapTransformation() {

    /**
     * outWidth and outHeight are not used; the corners are rounded on the bitmap as Glide hands it
     * in.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius goes in as 4 big-endian bytes, e.g. 8 as 00 00 00 08, so radius 8 and radius
        // 16 give different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    private companion object {
        const val ID = "com.gg.image.config.GlideRoundTransform"
        val ID_BYTES = ID.toByteArray()
    }
}
