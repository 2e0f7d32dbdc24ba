/*
 * Loads a car photo, stamps a watermark image and a shop name onto a copy, shows it, and on the
 * title bar's confirm writes it as PNG to the path given at launch. initData decodes the images
 * off the main thread and hands the finished bitmap to the UI thread through result. save reads
 * result, so the screen can only return a picture once loading has succeeded.
 */
package com.melberix.ewalker.activity.recodeCar.imageEdit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.Glide
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import kotlinx.android.synthetic.main.activity_edit_image.*
import java.io.File
import java.io.FileOutputStream

/**
 * Puts the market watermark image and the shop name on a car photo. Confirm saves the result to
 * the output path and returns "image_is_edit" and "extra_output".
 */
class EditImageActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, src: String, outPath: String, requestCode: Int, url: String, watermark: String, shopName: String?) {
            activity.startActivityForResult(Intent(activity, EditImageActivity::class.java)
                .putExtra("src", src).putExtra("extra_output", outPath).putExtra("url", url)
                .putExtra("watermark", watermark).putExtra("shop_name", shopName), requestCode)
        }
    }

    /**
     * Set only on the UI thread once loading ends. It is null both while loading and after a
     * failure, so save refuses to write in either case.
     */
    private var result: Bitmap? = null

    override fun getLayoutRes(): Int = R.layout.activity_edit_image

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("编辑图片")
            .setRightText("确定")
            .setRightClick { save() }
            .create()
    }

    override fun initData() {
        // The local file is used when there is one, else the server image.
        val src = intent.getStringExtra("src")
        // A src that is null, empty or names no existing file falls back to the url extra, and
        // then to "".
        val source: String = if (!src.isNullOrEmpty() && File(src).exists()) src else intent.getStringExtra("url") ?: ""
        val mark = intent.getStringExtra("watermark") ?: ""
        val shop = intent.getStringExtra("shop_name") ?: ""
        // Glide's submit().get() blocks until the bitmap is ready, so both loads and the drawing
        // run on this worker thread rather than the main thread.
        Thread {
            val bitmap = try {
                val base = Glide.with(applicationContext).asBitmap().load(source).submit().get()
                // A watermark that fails to load only drops the watermark. A failure of the base
                // photo or of the drawing makes the whole bitmap null, which shows the failure
                // toast.
                val markBitmap = if (mark.isEmpty()) null else try {
                    Glide.with(applicationContext).asBitmap().load(App.instance.getImageUrl(mark, "")).submit().get()
                } catch (e: Exception) { null }
                drawWatermark(base, markBitmap, shop)
            } catch (e: Exception) { null }
            runOnUiThread {
                // The worker may finish after the screen is closed; a finishing activity gets
                // neither the result nor a toast.
                if (isFinishing) return@runOnUiThread
                result = bitmap
                if (bitmap == null) toast("图片加载失败") else iv_image.setImageBitmap(bitmap)
            }
        }.start()
    }

    /** The watermark image goes to the bottom right corner at a quarter of the width; the shop name to the bottom left. */
    private fun drawWatermark(base: Bitmap, mark: Bitmap?, shop: String): Bitmap {
        val out = base.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        val margin = out.width / 40
        if (mark != null && mark.width > 0) {
            // The mark takes a quarter of the photo width, keeps its aspect ratio, and is inset by
            // margin from the bottom right. For a 1200×900 photo, margin is 30 and w is 300, so a
            // 200×100 mark becomes 300×150 and is drawn in (870, 720, 1170, 870).
            val w = out.width / 4
            val h = w * mark.height / mark.width
            canvas.drawBitmap(mark, null, Rect(out.width - w - margin, out.height - h - margin, out.width - margin, out.height - margin), null)
        }
        if (shop.isNotEmpty()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textSize = out.width / 24f
                setShadowLayer(2f, 1f, 1f, Color.BLACK)
            }
            canvas.drawText(shop, margin.toFloat(), out.height - margin.toFloat(), paint)
        }
        return out
    }

    private fun save() {
        val bitmap = result ?: return toast("图片加载中,请稍后")
        val outPath = intent.getStringExtra("extra_output") ?: return
        try {
            File(outPath).parentFile?.mkdirs()
            // PNG is lossless, so the quality value 100 has no effect. use closes the stream even
            // when compress throws.
            FileOutputStream(outPath).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            toast("图片保存失败")
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("image_is_edit", true).putExtra("extra_output", outPath))
        finish()
    }
}
