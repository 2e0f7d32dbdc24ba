/*
 * Lets the user crop an image and returns the crop as a file Uri. initView passes the launching
 * intent's data Uri to ClipViewLayout. The title bar's confirm action calls generateUriAndReturn,
 * which clips the bitmap, writes it as JPEG into the cache directory, returns its Uri through
 * setResult and finishes.
 */
package com.melberix.ewalker.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.melberix.ewalker.R
import com.melberix.ewalker.view.ClipViewLayout
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import java.io.File
import java.io.IOException
import java.io.OutputStream

class ClipImageActivity : BaseActivity() {

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText("选取头像")
            .setRightText(getString(R.string.confirm))
            .setRightClick {
                this.generateUriAndReturn()
            }
            .create()
    }

    override fun initView() {
        super.initView()
        // The image to crop comes only from the launching intent's data Uri.
        findViewById<ClipViewLayout>(R.id.clipViewLayout).setImageSrc(intent.data)
    }

    /**
     * 生成Uri并且通过setResult返回给打开的activity
     */
    private fun generateUriAndReturn() {

        val zoomedCropBitmap = findViewById<ClipViewLayout>(R.id.clipViewLayout).clip()
        // If clip() yields no bitmap, the activity stays open and no result is set, so the user
        // can press confirm again.
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null")
            return
        }
        // Save the cropped bitmap and hand back the Uri to the calling Activity so
        // that it knows where to locate the updated profile picture.
        val mSaveUri = Uri.fromFile(File(cacheDir, "cropped_" + System.currentTimeMillis() + ".jpg"))
        if (mSaveUri != null) {
            var outputStream: OutputStream? = null
            try {
                outputStream = contentResolver.openOutputStream(mSaveUri)
                if (outputStream != null) {
                    // Quality 90 on a 0–100 scale.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG , 90, outputStream)
                }
            } catch (ex: IOException) {
                Log.e("android", "Cannot open file: " + mSaveUri, ex)
            } finally {
                // Closing in finally releases the stream whether or not compress threw.
                outputStream?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
            val intent = Intent()
            intent.data = mSaveUri
            // setResult must come before finish so the caller receives RESULT_OK together with the
            // Uri.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_clip_image
    }

    companion object {
        const val REQUEST_CLIP_PHOTO = 11
    }
}
