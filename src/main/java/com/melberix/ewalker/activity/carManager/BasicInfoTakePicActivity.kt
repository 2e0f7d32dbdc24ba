package com.melberix.ewalker.activity.carManager

import android.app.Activity
import android.content.Intent
import com.bumptech.glide.Glide
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.photo.BasicPhotoModel
import com.melberix.ewalker.utils.GlideEngine
import kotlinx.android.synthetic.main.activity_basic_info_take_pic.*

/**
 * Takes or picks one photo per basic photo slot ("data"), starting at "position"; "need_start"
 * opens the camera at once. Confirm emits the updated list as "basePhotoList".
 */
class BasicInfoTakePicActivity : BaseActivity() {

    private val mList = ArrayList<BasicPhotoModel>()
    private var current = 0

    override fun getLayoutRes(): Int = R.layout.activity_basic_info_take_pic

    @Suppress("UNCHECKED_CAST")
    override fun initArguments() {
        (intent.getSerializableExtra("data") as? ArrayList<BasicPhotoModel>)?.let { mList.addAll(it) }
        current = intent.getIntExtra("position", 0).coerceIn(0, maxOf(mList.size - 1, 0))
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("拍照")
            .setRightText("确定")
            .setRightClick {
                Apollo.emit("basePhotoList", mList)
                finish()
            }.create()
    }

    override fun initView() {
        tv_prev.setOnClickListener { show(current - 1) }
        tv_next.setOnClickListener { show(current + 1) }
        tv_camera.setOnClickListener { pick(true) }
        tv_album.setOnClickListener { pick(false) }
        tv_delete.setOnClickListener {
            // A cleared slot is reported as a non-local entry with an empty path.
            mList.getOrNull(current)?.apply { path = ""; localpath = ""; isLocal = false }
            show(current)
        }
        show(current)
        if (intent.getBooleanExtra("need_start", false) && mList.isNotEmpty()) pick(true)
    }

    private fun show(index: Int) {
        val item = mList.getOrNull(index) ?: return
        current = index
        tv_part.text = "${item.remark.ifEmpty { item.part }} (${index + 1}/${mList.size})"
        val src: Any? = when {
            item.isLocal && item.localpath.isNotEmpty() -> item.localpath
            item.path.isNotEmpty() -> App.instance.getImageUrl(item.path, "")
            item.placeholderDrawableId != 0 -> item.placeholderDrawableId
            else -> null
        }
        Glide.with(this).load(src).into(iv_photo)
    }

    private fun pick(camera: Boolean) {
        val selector = PictureSelector.create(this)
        (if (camera) selector.openCamera(PictureMimeType.ofImage()) else selector.openGallery(PictureMimeType.ofImage()))
            .imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.ewalker_picture_default_style)
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST) return
        val media = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
        mList.getOrNull(current)?.apply {
            localpath = if (media.androidQToPath.isNullOrEmpty()) media.path else media.androidQToPath
            isLocal = true
        }
        // After a photo the next slot is shown, so the slots can be filled in order.
        show(if (current + 1 < mList.size) current + 1 else current)
    }
}
