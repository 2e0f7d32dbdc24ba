/*
 * Image helpers for files on disk and for in-memory bitmaps: reading EXIF rotation, rotating a
 * file, stamping the current time onto a photo, and drawing text to the left of an image. The
 * angle from readPictureDegree can be passed to rotateImage, which decodes, rotates and hands the
 * result to saveBitmapFile; addWaterMask also ends in saveBitmapFile. saveBitmapFile writes a JPEG
 * to a sibling ".tmp" file and renames it over the target, so the original is replaced only after
 * compression and rename both succeed. getTextBitmap works purely in memory and returns either a
 * new bitmap or its input.
 */
package com.gg.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.media.ExifInterface
import android.text.TextPaint
import android.util.TypedValue

import com.socks.library.KLog

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object PictureUtil {

    /**
     * 读取图片属性：旋转的角度
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    fun readPictureDegree(path: String): Int {
        // Stays 0 when the tag is missing, normal or any value other than the three rotations,
        // including mirrored ones.
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                else -> {
                }
            }
        } catch (e: IOException) {
            // A read failure is only printed, so callers see 0 and skip rotation.
            e.printStackTrace()
        }

        return degree
    }

    fun rotateImage(degree: Int, file: File) {
        // Zero or negative angles leave the file untouched.
        if (degree > 0) {
            try {
                val options = BitmapFactory.Options()
                // Decodes at half width and half height, so the rewritten file is smaller:
                // 4000x3000 becomes 2000x1500 before rotation.
                options.inSampleSize = 2
                val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                val result = rotaingImageView(degree, bitmap)
                saveBitmapFile(result, file)
            } catch (e: Exception) {
                // Any exception here is printed and swallowed; the caller is not told.
                e.printStackTrace()
            }
        }
    }

    fun addWaterMask(context: Context, file: File) {
        val tmp = BitmapFactory.decodeFile(file.absolutePath)
        // A mutable ARGB_8888 copy of the same size is needed because the decoded bitmap is drawn
        // onto, not edited.
        val bmp = Bitmap.createBitmap(tmp.width, tmp.height, Bitmap.Config.ARGB_8888)
        val str = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val canvas = Canvas(bmp)
        canvas.drawBitmap(tmp, 0f, 0f, null)
        val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.WHITE
        // Landscape images get a 32dp font, portrait and square ones 16dp.
        val textSize = if (tmp.width > tmp.height) {
            dip2px(context, 32).toFloat()
        } else {
            dip2px(context, 16).toFloat()
        }
        textPaint.textSize = textSize
        val fm = textPaint.fontMetrics
        val x = dip2px(context, 10).toFloat()
        // fm.top is negative, so the text's top sits x pixels below the image top: with x=30 and
        // top=-90 the baseline is at 120.
        val y = x - fm.top

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        paint.alpha = 127
        // The half-transparent black box covers the text width plus x padding on both sides, and
        // reaches down to bottom - 2*top.
        canvas.drawRect(Rect(0, 0,
                (2 * x + textPaint.measureText(str)).toInt(),
                (fm.bottom - 2 * fm.top).toInt()),
                paint)

        canvas.drawText(str, 0, str.length, x, y, textPaint)
        // Replaces the original file with the stamped JPEG.
        saveBitmapFile(bmp, file)
    }

    /**
     * Uses system display metrics instead of a Context: 16dp at density 3.0 gives 48px.
     */
    fun dp2px(dp: Float): Float {
        val resources = Resources.getSystem()
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }


    /**
     * 旋转图片
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    private fun rotaingImageView(angle: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        println("angle2=$angle")
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun saveBitmapFile(bitmap: Bitmap, file: File) {
        // On failure to open, compress or rename, the temp file is deleted and the target keeps
        // its old content.
        val tmp = File(file.absolutePath + ".tmp")
        try {
            val bos = BufferedOutputStream(FileOutputStream(tmp))
            val ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)//将图片压缩到流中
            bos.flush()
            bos.close()
            if (!ok || !tmp.renameTo(file)) throw IOException("Failed to write " + file.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
            tmp.delete()
        }

    }


    fun getTextBitmap(origin: Bitmap, text: String? = "", needShader: Boolean = false): Bitmap {
        // Null or empty text returns the input itself, not a copy.
        if (text.isNullOrEmpty()) {
            return origin
        }

        val density = Resources.getSystem().displayMetrics.density

        val bm: Bitmap
        // Size in MB from rowBytes: a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, about 3.81.
        val originSize = origin.rowBytes * origin.height / 1024f / 1024f

        KLog.d("wangchen", "originSize = $originSize")

        // 超过 1.5MB 时按面积缩小
        bm = if (originSize > 1.5f) {
            // Each side is scaled by sqrt(1.5/size) so the area lands near 1.5MB: 3.81MB gives a
            // ratio of about 0.63.
            val ratio = (Math.sqrt(1.5) / Math.sqrt(originSize.toDouble())).toFloat()
            val matrix = Matrix()
            matrix.postScale(ratio, ratio)
            Bitmap.createBitmap(origin, 0, 0, origin.width, origin.height, matrix, true)!!
        } else {
            origin
        }

        val originSize2 = bm.rowBytes * bm.height / 1024f / 1024f

        KLog.d("wangchen", "originSize2 = $originSize2")

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val originHeight = bm.height
        val rect = Rect()
        // The text height nearly fills the bitmap height minus 20dp, but never drops below 5dp.
        var textSize = originHeight - 20 * density
        textSize = if (textSize < 5 * density) {
            5 * density
        } else {
            textSize
        }
        paint.textSize = textSize
        paint.getTextBounds(text, 0, text.length, rect)
        // Widened by the text width plus 20dp, so the text fits to the left of the image.
        val newBitmap = Bitmap.createBitmap(bm.width + (Math.abs(rect.left - rect.right) + 20 * density).toInt(), originHeight, Bitmap.Config.ARGB_8888)!!
        val canvas = Canvas(newBitmap)

        val width = Math.abs(rect.left - rect.right) / 2.0f

        val backColor1 = Color.parseColor("#FFF7AC0E")
        val backColor2 = Color.parseColor("#FFFAC82F")
        val gradient: Shader = LinearGradient(0f, 0f, width, originHeight / 2.toFloat(), backColor1, backColor2, Shader.TileMode.MIRROR)
        canvas.save()
        // The vertical offset is always 0 here because the canvas height equals bm.height.
        canvas.drawBitmap(bm, 20 * density + Math.abs(rect.left - rect.right), ((originHeight - bm.height) / 2f).toFloat(), paint)
        canvas.restore()

        // Centres the text bounds vertically on the canvas.
        var y = ((newBitmap.height / 2f).toDouble() - ((rect.top + rect.bottom).toDouble() / 2.0)).toFloat()
        var x = 10 * density
        canvas.save()
        val shaColor = Color.parseColor("#1A000000")
        // A transparent fill with a shadow layer draws only a soft shadow under the text.
        paint.color = Color.TRANSPARENT
        paint.setShadowLayer(10f, 10f, (textSize / 15), shaColor)
        canvas.drawText(text, x, y, paint)
        canvas.restore()

        paint.color = Color.parseColor("#FFF7AC0E")
        // Twenty passes, each moved 0.9 left and 0.3 up, build an extruded look; x ends 18px left
        // of where it started.
        for (i in 0..19) {
            canvas.save()
            paint.setShadowLayer(10f, 1.toFloat(), 6.toFloat(), shaColor)
            canvas.drawText(text, x, y, paint)
            canvas.restore()
            x -= 0.9f
            y -= 0.3f
        }
        paint.clearShadowLayer()
        if (needShader) {
            // The gradient spans half the text width and is mirrored, and it is drawn over the top
            // layer of the stack.
            paint.shader = gradient
            canvas.drawText(text, x, y, paint)
            paint.shader = null
        }
        KLog.d("wangchen", "size = " + newBitmap.rowBytes * newBitmap.height / 1024f / 1024f)
        return newBitmap
    }


}
