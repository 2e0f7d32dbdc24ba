/*
 * Collects a feedback text and at most one image, then submits both to the ERP API. Typing keeps
 * the shared Feedback object's content and an on-screen counter current. Picking an image goes
 * through PictureSelector and comes back in onActivityResult, which previews the image inside the
 * add button, uploads it and stores the returned URL on the same object. Pressing send posts
 * whatever content and image URL that object holds at that moment, and the screen closes only when
 * the post succeeds.
 */
package com.melberix.ewalker.activity.mine

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Feedback
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.GlideEngine
import com.melberix.ewalker.utils.UpdateImageUtils
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.melberix.ewalker.utils.UpdateListener
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

@Route(path = "/app/feedback")
class FeedbackActivity : BaseActivity(), View.OnClickListener {
    /**
     * Single Feedback instance. The text watcher and the upload callback write to it, and the send
     * click reads from it.
     */
    private val mFeedBack by lazy { Feedback() }
    /**
     * Style handed to the picture selector's theme.
     */
    private val themeId: Int by lazy { R.style.ewalker_picture_default_style }
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.feedback))
                .create()
    }

    override fun initView() {
        // The watcher is a property initialised when the activity is constructed, so it is ready
        // here even though it is declared further down.
        findViewById<EditText>(R.id.feedback_edit).addTextChangedListener(feedbackTextWatcher)
        // This ImageView also serves as the thumbnail of the chosen image once one is picked.
        findViewById<ImageView>(R.id.add_photo).setOnClickListener(this)
        findViewById<TextView>(R.id.send_feedback).setOnClickListener(this)
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface.
     */
    private val feedbackTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val tvPrompt = findViewById<TextView>(R.id.feedback_prompt) as TextView
            // Shows the current length against a fixed 50, so 12 typed characters display as
            // 12/50.
            tvPrompt.text = "${s?.length}/50"
            // Content is refreshed on every edit, so send always reads the latest text.
            mFeedBack.feedbackContent = s?.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_photo -> selectImage()   //添加照片
            R.id.send_feedback -> {
                // Loading dialog shown before the request; both the success and error callbacks
                // hide it.
                LoadUtils.show(this)
                // bindToLifecycle ties the request to the activity's lifecycle, so it is disposed
                // with the screen.
                ApiFactory.getErpApi().feedback(mFeedBack.feedbackImage, mFeedBack.feedbackContent)
                        .compose(Composers.composeWithoutResponse())
                        .compose((bindToLifecycle()))
                        .subscribe({
                            LoadUtils.hidden()
                            toast("反馈成功")
                            // The activity closes only after a successful submit.
                            finish()
                        }, {
                            // On failure only the loader is hidden, and the text and image stay in
                            // place so the user can press send again.
                            LoadUtils.hidden()
                        })          //提交
            }
        }
    }

    private fun selectImage() {
        // Gallery limited to images, with a camera entry, single selection, preview and
        // compression. The result returns to onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .imageSpanCount(3) // 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .hideBottomControls(true)
                .previewEggs(true)
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .synOrAsy(true)
                .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored, and any earlier image and URL stay as they were.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // Single selection mode, so the first entry is the picked image.
                    val multipleResult = PictureSelector.obtainMultipleResult(data)
                    // Prefers androidQToPath and falls back to path only when it is null or empty.
                    var localPath: String?
                    localPath = if (multipleResult[0].androidQToPath.isNullOrEmpty()) {
                        multipleResult[0].path
                    } else {
                        multipleResult[0].androidQToPath
                    }
                    mFeedBack.localPath = localPath
                    GlideApp.with(this)
                            .load(localPath)
                            .centerCrop()
                            .into(findViewById<ImageView>(R.id.add_photo))
                    // A null path is passed as an empty string. On success the uploaded URL
                    // replaces feedbackImage. On failure a toast asks the user to pick again,
                    // while the preview and any previous URL remain.
                    UpdateImageUtils.updateImage(this, localPath ?: "", object : UpdateListener {
                        override fun onSucceed(url: String) {
                            mFeedBack.feedbackImage = url
                        }

                        override fun onFail(e: Throwable?) {
                            toast("图片上传失败，请重新选择")
                        }

                    })
                }
                else -> {
                }
            }
        }
    }

    override fun getLayoutRes() = R.layout.activity_feedback

}
