package com.melberix.ewalker.view.library

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Blurs a snapshot off the main thread: [setParams] takes the picture, then [execute] works on a
 * copy scaled down 8 times (a box blur of the given radius, run three times, which looks like a
 * Gaussian blur) and hands the result, scaled back up, to [Callback.onBlurred] on the main thread.
 * One Blur may be executed again after new params.
 */
class Blur {

    interface Callback {
        fun onBlurred(bitmap: Bitmap)
    }

    private var callback: Callback? = null
    private var source: Bitmap? = null
    private var radius = 10f

    /** [bitmap] may be a drawing cache that changes later, so it is copied at once; null skips the blur. */
    fun setParams(callback: Callback, context: Context, bitmap: Bitmap?, radius: Float) {
        this.callback = callback
        this.radius = radius
        source = bitmap?.let { Bitmap.createScaledBitmap(it, (it.width / SCALE).coerceAtLeast(1), (it.height / SCALE).coerceAtLeast(1), true) }
    }

    @SuppressLint("CheckResult")
    fun execute() {
        val small = source ?: return
        val callback = callback ?: return
        val width = small.width * SCALE
        val height = small.height * SCALE
        Observable.fromCallable { Bitmap.createScaledBitmap(blur(small, (radius / SCALE * 2).toInt().coerceAtLeast(1)), width, height, true) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onBlurred(it) }, { it.printStackTrace() })
    }

    private fun blur(src: Bitmap, r: Int): Bitmap {
        val w = src.width
        val h = src.height
        val pixels = IntArray(w * h)
        src.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        repeat(3) {
            boxPass(pixels, tmp, w, h, r, 1, w)   // rows
            boxPass(tmp, pixels, h, w, r, w, 1)   // columns
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Averages each pixel with its [r] neighbours on either side along one direction (step), line by line. */
    private fun boxPass(from: IntArray, to: IntArray, length: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val span = 2 * r + 1
        for (line in 0 until lines) {
            val base = line * lineStep
            var a = 0; var red = 0; var g = 0; var b = 0
            for (i in -r..r) {
                val p = from[base + i.coerceIn(0, length - 1) * step]
                a += p ushr 24; red += p shr 16 and 0xFF; g += p shr 8 and 0xFF; b += p and 0xFF
            }
            for (i in 0 until length) {
                to[base + i * step] = (a / span shl 24) or (red / span shl 16) or (g / span shl 8) or (b / span)
                val out = from[base + (i - r).coerceIn(0, length - 1) * step]
                val inp = from[base + (i + r + 1).coerceIn(0, length - 1) * step]
                a += (inp ushr 24) - (out ushr 24)
                red += (inp shr 16 and 0xFF) - (out shr 16 and 0xFF)
                g += (inp shr 8 and 0xFF) - (out shr 8 and 0xFF)
                b += (inp and 0xFF) - (out and 0xFF)
            }
        }
    }

    private companion object {
        const val SCALE = 8
    }
}
