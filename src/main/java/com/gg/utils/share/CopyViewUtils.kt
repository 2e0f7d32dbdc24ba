package com.gg.utils.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import com.gg.utils.CacheUtil
import com.gg.utils.FileUtil
import java.io.File
import java.io.FileOutputStream

/** Turns views into bitmaps and bitmaps into image files for sharing. */
object CopyViewUtils {

    /** Measures and lays out a view that is not attached to a window at [width] x [height] px. */
    fun layoutView(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /** Draws [view] at its current size; a view not yet laid out is given the screen width first. */
    fun getViewBitmap(view: View): Bitmap {
        if (view.width <= 0 || view.height <= 0) {
            val metrics = view.resources.displayMetrics
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Bitmap of [view] as laid out in [activity]'s window (or at screen width when not laid out). */
    @Suppress("UNUSED_PARAMETER")
    fun generateBitmap(activity: Activity, view: View): Bitmap = getViewBitmap(view)

    /** Copy of [src] with [mark] drawn over its top-left corner, scaled to a quarter of its width. */
    fun watermark(src: Bitmap, mark: Bitmap?): Bitmap {
        val result = src.copy(Bitmap.Config.ARGB_8888, true)
        if (mark != null) {
            val width = src.width / 4
            val height = mark.height * width / mark.width.coerceAtLeast(1)
            Canvas(result).drawBitmap(mark, null, Rect(0, 0, width, height), null)
        }
        return result
    }

    /**
     * Writes [bitmap] as a PNG named [fileName] into the app's image cache directory and returns
     * the file; with [saveToAlbum] the file is also copied into the gallery.
     */
    fun saveAndroidQImage(context: Context, bitmap: Bitmap, fileName: String, saveToAlbum: Boolean = false): File {
        val file = File(CacheUtil.getCacheImageUrl(context), fileName)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (saveToAlbum) FileUtil.saveSignImageFile(context, fileName, file)
        return file
    }
}
