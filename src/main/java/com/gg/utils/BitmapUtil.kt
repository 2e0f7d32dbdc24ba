package com.gg.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/** Bitmap to bytes for the WeChat SDK and uploads. */
object BitmapUtil {

    /** WeChat rejects thumbnails larger than 32 KB. */
    private const val WX_THUMB_LIMIT = 32 * 1024

    /** PNG bytes of [bmp]; recycles it afterwards when [needRecycle]. */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }

    /** JPEG bytes of [bmp], lowering the quality until they fit WeChat's 32 KB thumbnail limit. */
    fun WeChatBitmapToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        var quality = 100
        var bytes: ByteArray
        do {
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output)
            bytes = output.toByteArray()
            quality -= 10
        } while (bytes.size > WX_THUMB_LIMIT && quality > 0)
        if (needRecycle) bmp.recycle()
        return bytes
    }

    /** Decodes the image file at [path] in RGB_565 to save memory; null if it cannot be read. */
    fun readBitMap(path: String): Bitmap? =
        BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 })
}
