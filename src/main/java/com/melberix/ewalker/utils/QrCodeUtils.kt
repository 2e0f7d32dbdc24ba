/*
 * Turns a string into a black-and-white QR bitmap, optionally with a logo at its centre.
 * createQRImage encodes with UTF-8 and error-correction level H, crops the matrix with deleteWhite
 * to the rectangle holding dark cells, paints one pixel per cell, then hands the bitmap to
 * addLogo. Any exception in this chain yields null rather than propagating.
 */
package com.melberix.ewalker.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

/**
 * @Description: 二维码生成（带参数）
 */
object QrCodeUtils {
    /**
     * 生成二维码bitmap（这里是带logo的）
     *
     * @param str       字符串内容
     * @param width     二维码宽度
     * @param height    二维码高度
     * @param logoBm    二维码中心的Logo图标（可以为null）
     * @return 生成的二维码bitmap，失败时返回null
     */
    fun createQRImage(str: String, width: Int, height: Int, logoBm: Bitmap?): Bitmap? {
        try {
            // Level H is the highest QR error-correction level, so the code can still be read when
            // part of it is covered, as the centred logo does.
            val hst = Hashtable<EncodeHintType, Any>()
            // 设置字符编码
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8")
            // 设置二维码容错率
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
            // 生成二维码矩阵信息
            var matrix = QRCodeWriter().encode(str, BarcodeFormat.QR_CODE,
                    width, height, hst)
            // 移除白边
            matrix = deleteWhite(matrix)
            // 宽、高重新设置
            // 二维码有效内容数组
            val qrWidth = matrix.width
            // Because of the crop, these can be smaller than the requested width and height, so
            // the returned bitmap is not always that size.
            val qrHeight = matrix.height
            val pixels = IntArray(qrWidth * qrHeight)
            for (y in 0 until qrHeight) {
                for (x in 0 until qrWidth) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with qrWidth 200, the cell at x 3, y 2 lands at 2*200+3
                        // = 403. Set cells become opaque black, the others opaque white.
                        pixels[y * qrWidth + x] = 0xff000000.toInt()
                    } else {
                        pixels[y * qrWidth + x] = 0xffffffff.toInt()
                    }
                }
            }
            // 生成二维码图片
            val bitmap = Bitmap.createBitmap(qrWidth, qrHeight,
                    Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight)
            // 若logo不为null，在二维码中加入Logo图标
            return addLogo(bitmap, logoBm)
        } catch (e: Exception) {
            // Callers must handle null, since encoding and bitmap failures end here.
            return null
        }
    }

    /**
     * 删除白边
     *
     * @param matrix 原始二维码矩阵信息
     * @return matrix
     */
    private fun deleteWhite(matrix: BitMatrix): BitMatrix {
        // 矩阵有效数组信息 数组有四个元素（分别是“左上角的X，Y坐标，以及二维码的宽和高”）
        val rec = matrix.enclosingRectangle
        // 二维码宽
        val resWidth = rec[2]
        // 二维码高
        val resHeight = rec[3]
        // 剔除白边后的达标数据
        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0 until resWidth) {
            for (j in 0 until resHeight) {
                // Shifts by the rectangle's left and top: with rec [10, 10, 180, 180], source cell
                // (10, 10) becomes (0, 0).
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j)
            }
        }
        return resMatrix
    }

    /**
     * 在二维码中心添加Logo图标
     */
    private fun addLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        if (src == null) {
            return null
        }
        if (logo == null) {
            return src
        }
        // 获取原图片和Logo图片的宽高
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        if (srcWidth == 0 || srcHeight == 0) {
            return null
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src
        }
        // logo宽度为二维码整体宽度的1/5
        val scaleFactor = srcWidth * 1.0f / 5 / logoWidth
        var bitmap: Bitmap? = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap!!)
            canvas.drawBitmap(src, 0f, 0f, null)
            // Scaling about the centre keeps the logo centred: drawn at x 50..150 and scaled by
            // 0.4 around 100, it lands at 80..120.
            canvas.scale(scaleFactor, scaleFactor, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
            canvas.drawBitmap(logo, ((srcWidth - logoWidth) / 2).toFloat(), ((srcHeight - logoHeight) / 2).toFloat(), null)
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            bitmap = null
            e.stackTrace
        }

        return bitmap
    }
}
