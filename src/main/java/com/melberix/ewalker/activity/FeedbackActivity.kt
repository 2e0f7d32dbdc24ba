/*
 * Collects a feedback text and an optional picture, and posts both to the server. Typed text is
 * copied into mFeedBack as it changes. A picked photo is shown in place of the add button and
 * uploaded at once, and only a successful upload stores its returned URL in mFeedBack. The send
 * button submits whatever mFeedBack holds at that moment, under a loading overlay, and closes the
 * screen on success.
 */
package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Feedback
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UpdateImageUtils
import com.gg.image.config.GlideApp
import com.melberix.ewalker.utils.UpdateListener
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

class FeedbackActivity : com.melberix.baselibrary.BaseActivity(), View.OnClickListener {

    /**
     * The one Feedback object that the text watcher, the upload callback and the send handler all
     * read and write.
     */
    private val mFeedBack: Feedback by lazy { Feedback() }

    private val themeId by lazy { R.style.ewalker_picture_default_style }

    override fun getLayoutRes(): Int {
        return R.layout.activity_feedback
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setMiddleText(getString(R.string.feedback))
                .create()
    }

    override fun initView() {
        findViewById<EditText>(R.id.feedback_edit).addTextChangedListener(feedbackTextWatcher)
        findViewById<ImageView>(R.id.add_photo).setOnClickListener(this)
        findViewById<TextView>(R.id.send_feedback).setOnClickListener(this)
    }

    /**
     * Attached to feedback_edit in initView, so the Feedback object never needs to query the
     * EditText.
     */
    private val feedbackTextWatcher = object : TextWatcher {

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable?) {
            // The counter shows the current length against 50, so typing "hello" shows "5/50".
            // Nothing here stops input beyond 50.
            findViewById<TextView>(R.id.feedback_prompt).text = "${s?.length}/50"
            // Updated on every change, so a send at any moment uses the latest text.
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
            R.id.add_photo -> selectImage()
            R.id.send_feedback -> {
                // The overlay is shown before the request, and both subscribe branches hide it, so
                // it does not stay up after a reply or an error.
                LoadUtils.show(this)
                ApiFactory.erpApi.feedback(
                        mFeedBack.feedbackImage,
                        mFeedBack.feedbackContent
                )
                        .compose(Composers.handleError())
                        .subscribe({
                            LoadUtils.hidden()
                            toast("反馈成功")
                            finish()
                        }, {
                            LoadUtils.hidden()
                        })
            }
        }
    }

    /**
     * Opens the gallery in single-image mode with a camera button and compression. The pick comes
     * back through onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private fun selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeId)
                .imageSpanCount(3)// 每行三张
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // A cancelled pick returns here, so the previous preview and image URL stay as
                // they were.
                if (Activity.RESULT_OK != resultCode) return
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Single selection mode returns one entry, so index 0 is the picked image. The
                // compressed file is used because compress(true) is set.
                mFeedBack.localPath = selectList[0].compressPath
                // The preview replaces the add_photo icon, and the view keeps its click listener,
                // so tapping it again picks a new photo.
                GlideApp.with(this).load(mFeedBack.localPath).centerCrop()
                        .into(findViewById<ImageView>(R.id.add_photo))
                // feedbackImage changes only in onSucceed. A send made before this callback uses
                // the earlier value, which is null at first or the previous URL. A null local path
                // is passed as "".
                UpdateImageUtils.updateImage(this, mFeedBack.localPath ?: "", object : UpdateListener {
                    override fun onFail(e: Throwable?) {
                        // On failure feedbackImage keeps its earlier value while the preview
                        // already shows the new picture.
                        toast("图片上传失败，请重新选择")
                    }

                    override fun onSucceed(url: String) {
                        mFeedBack.feedbackImage = url
                    }
                })
            }
        }
    }

}
