/*
 * Shows a four-column grid of contract images that the user can extend from the gallery or camera,
 * select and delete in bulk, or open in a full-screen viewer. On confirm, the screen hands the
 * finished uploads back through an Apollo event and closes. Images arrive in selectedImages and
 * are copied into mList in initArguments; mList then backs imageAdapter, with an add tile kept at
 * index 0 while editable. Each item's loadStatus decides what a tap does. Both the selection
 * toggle and the confirm step refuse to proceed while any image is still uploading, and a bottom
 * delete bar slides in and out with selection mode.
 */
package com.melberix.ewalker.activity.contract

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.UploadContractImageAdapter
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.utils.GlideEngine
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_upload_contract_images.*

@Route(path = "/app/uploadContractImage")
class UploadContractImageActivity : BaseActivity() {

    // Marked @JvmField so it is exposed as a plain public field that the ARouter injector assigns
    // from the "selectedImages" extra.
    @JvmField
    var selectedImages: List<ImageModel> = ArrayList()

    // When false, no add tile is inserted, delete taps are ignored and any item tap opens the
    // viewer over mImgPathsList.
    var mEditable = true

    // Upper limit on images. The grid holds at most imageCount pictures plus the add tile, which
    // is why the checks below compare against imageCount + 1.
    var imageCount = 100

    private val themeId: Int by lazy { R.style.ewalker_picture_default_style }

    // Backing list of the grid; items are added and removed here and the adapter is notified
    // afterwards.
    private val mList: ArrayList<ImageModel> by lazy {
        ArrayList<ImageModel>()
    }

    // Holds the remote paths of the images that came in through selectedImages. Only the read-only
    // viewer uses it, and images picked later are not appended.
    private val mImgPathsList: ArrayList<String> by lazy {
        ArrayList<String>()
    }
    var imageAdapter: UploadContractImageAdapter = UploadContractImageAdapter()
    // Items ticked in selection mode. Each one also has status set to true, and the two are reset
    // together.
    private var selectedList: ArrayList<ImageModel> = ArrayList()

    // Copies the incoming images into mList and keeps their non-blank pathUrl values in
    // mImgPathsList, in the same order, so grid positions can later be mapped to viewer indices.
    override fun initArguments() {
        super.initArguments()
        mList.addAll(selectedImages)
        selectedImages.forEach {
            if (!it.pathUrl.isBlank()) {
                mImgPathsList.add(it.pathUrl)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_upload_contract_images
    }

    // Back closes the screen, the inner right action toggles selection mode and the outer right
    // action confirms through checkData.
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText("合同详情")
                .setToRightText("选择")
                .setToRightClick {
                    changeSelectedMode()
                }
                .setRightText("确定")
                .setRightClick {
                    checkData()
                }.create()
    }

    // Toggles selection mode. The return inside forEach leaves the whole method, so a single
    // uploading image keeps the mode unchanged. Leaving the mode clears every tick before the
    // adapter is switched, and the delete bar is then animated to match the new mode.
    private fun changeSelectedMode() {
        mList.forEach {
            if (!it.isAddItem) {
                if (it.loadStatus == UploadContractImageAdapter.UPLOAD_IN_PROGRESS) {
                    toast("图片上传中,请稍后")
                    return
                }
            }
        }
        if (imageAdapter.selectedModel) {
            selectedList.forEach {
                it.status = false
            }
            selectedList.clear()
        }
        imageAdapter.setSelectedMode(!imageAdapter.selectedModel)
        animteDeleteLayout()
    }

    /**
     * 开始动画
     */
    private fun animteDeleteLayout() {
        // Entering selection mode: the bar is made visible first so its slide from the off-screen
        // offset back to 0 can be seen.
        if (imageAdapter.selectedModel) {
            rlDelete.visibility = View.VISIBLE
            rlDelete.animate()
                    .translationY(0f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            rlDelete.visibility = View.VISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }
                    }).start()
        } else {
            // Leaving selection mode: the bar slides down by its own height and is hidden when the
            // animation ends, so it no longer takes taps.
            rlDelete.animate()
                    .translationY(rlDelete.height.toFloat())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            rlDelete.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    }).start()
        }
    }

    // Collects the non-add items that finished uploading and have a pathUrl, emits them under
    // "contractImage" and closes. The return@checkData inside the inline filter aborts the whole
    // method, so if any image is still uploading nothing is emitted and the screen stays open.
    // Failed items are left out of the result.
    private fun checkData() {
        val list: List<ImageModel> = mList.indices
                .filter {
                    val item = mList[it]
                    if (!item.isAddItem) {
                        if (item.loadStatus == UploadContractImageAdapter.UPLOAD_NORMAL && !TextUtils.isEmpty(item.pathUrl)) {
                            return@filter true
                        } else if (item.loadStatus == UploadContractImageAdapter.UPLOAD_IN_PROGRESS) {
                            toast("图片上传中,请稍后")
                            return@checkData
                        }
                    }
                    false
                }
                .map { mList[it] }
        Apollo.emit("contractImage", list)
        finish()
    }

    override fun initView() {
        // The bar's height is only known after layout, so the off-screen offset is set in a posted
        // runnable; this is the starting point that animteDeleteLayout slides from.
        rlDelete.post {
            rlDelete.translationY = rlDelete.height.toFloat()
            rlDelete.visibility = View.GONE;
        }
        // Removes the ticked items from mList, then empties selectedList before changeSelectedMode
        // runs, so that call leaves selection mode with nothing left to untick.
        tvDelete.setOnClickListener {
            mList.removeAll(selectedList)
            selectedList.clear()
            changeSelectedMode()
            imageAdapter.notifyDataSetChanged()
        }
        // The add tile is placed at index 0 only when the screen is editable and below the limit.
        // For example, with imageCount 100 and 100 incoming images, no tile is added.
        if (mEditable) {
            if (mList.size < imageCount) {
                mList.add(0, ImageModel(isAddItem = true))
            }
        }
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = imageAdapter
        val dip2px = Utils.dip2px(this, 16)
        recyclerView.setPadding(dip2px, dip2px, dip2px, dip2px)
        val layoutInflater = layoutInflater
        val view: View = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        view.findViewById<TextView>(com.gg.image.R.id.text).text = "暂无图片"
        imageAdapter.emptyView = view
        imageAdapter.setNewData(mList)
        // Taps are routed by mode. Read-only opens the viewer, and selection mode toggles ticks.
        // Otherwise the add tile, failed items and finished items each get their own action, and
        // the delete icon is handled separately.
        imageAdapter.setOnItemChildClickListener { _, view, position ->
            if (!mEditable) {
                ARouter.getInstance()
                        .build("/app/photoSkip")
                        .withObject("imagesList", mImgPathsList)
                        .withBoolean("isShow", false)
                        .withInt("position", mList.take(position).count { !it.pathUrl.isBlank() })
                        .navigation()
                return@setOnItemChildClickListener
            }
            if (view.id == R.id.iv_upload) {
                if (imageAdapter.selectedModel) {//单选多选模式中
                    // The add tile cannot be ticked.
                    if ((imageAdapter.data[position] as ImageModel).isAddItem) {
                        return@setOnItemChildClickListener
                    }
                    val model = imageAdapter.data[position] as ImageModel
                    if (model.status) {
                        //隐藏
                        selectedList.remove(model)
                    } else {
                        //显示
                        selectedList.add(model)
                    }
                    model.status = !model.status
                    imageAdapter.notifyItemChanged(position)
                } else {
                    if ((imageAdapter.data[position] as ImageModel).isAddItem) { //添加
                        // The data includes the add tile, so a size of imageCount + 1 means the
                        // limit is reached. For example, 100 images plus the tile give 101, and
                        // the picker is not opened.
                        if (imageAdapter.data.size >= (imageCount + 1)) {
                            toast("图片数量不能超过${imageCount}张")
                            return@setOnItemChildClickListener
                        }
                        requestPermission()
                        return@setOnItemChildClickListener
                    }
                    //点击后重新置为上传中
                    if ((imageAdapter.data[position] as ImageModel).loadStatus == UploadContractImageAdapter.UPLOAD_FAIL) {
                        (imageAdapter.data[position] as ImageModel).loadStatus = UploadContractImageAdapter.UPLOAD_IN_PROGRESS
                        imageAdapter.notifyItemChanged(position)
                    } else if ((imageAdapter.data[position] as ImageModel).loadStatus == UploadContractImageAdapter.UPLOAD_NORMAL) {
                        // Builds the viewer list from finished uploads only, so failed and
                        // in-progress items are not shown.
                        val list = ArrayList<String>()
                        repeat(imageAdapter.data.size) {
                            val pathUrl = imageAdapter.data[it] as ImageModel
                            if (!pathUrl.isAddItem) {
                                if ((imageAdapter.data[it] as ImageModel).loadStatus == UploadContractImageAdapter.UPLOAD_NORMAL) {
                                    list.add((imageAdapter.data[it] as ImageModel).pathUrl)
                                }
                            }
                        }
                        if (list.isEmpty()) return@setOnItemChildClickListener
                        // The start index counts the finished, non-add items before the tapped
                        // one. For example, data [add, img1 done, img2 failed, img3 done] with a
                        // tap on position 3 gives 1, pointing at img3 in [img1, img3].
                        ARouter.getInstance()
                                .build("/app/photoSkip")
                                .withObject("imagesList", list)
                                .withBoolean("isShow", false)
                                .withInt("position", imageAdapter.data.take(position).count {
                                    !(it as ImageModel).isAddItem && it.loadStatus == UploadContractImageAdapter.UPLOAD_NORMAL
                                })
                                .navigation()
                    }
                }
            } else if (view.id == R.id.iv_delete && mEditable) { //删除
                imageAdapter.data.removeAt(position)
                // After a removal an add tile must remain. If none is left, one is inserted at the
                // front.
                imageAdapter.notifyItemRemoved(position)
                if (mList.none { it.isAddItem }) {
                    mList.add(0, ImageModel(isAddItem = true))
                    imageAdapter.notifyItemInserted(0)
                }
            }
        }
    }

    // RxPermissions emits a single true only when storage and camera access are all granted, and
    // only then is the picker opened.
    private fun requestPermission() {
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe {
                    if (it) selectImage() else toast("请开启相关权限")
                }
    }

    private fun selectImage() {
        // Counts the free slots; data includes the add tile, hence the + 1. For example, 97 images
        // plus the tile give 100 - 98 + 1 = 3. A negative result is clamped to 0.
        val remaining = (imageCount - imageAdapter.data.size) + 1
        val maxSelectNum = if (remaining < 0) 0 else remaining

        // Opens a multi-select image picker with a camera entry and compression. The request code
        // 188 is the one onActivityResult matches.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .maxSelectNum(maxSelectNum)
                .isZoomAnim(true)
                .compress(true)
                .withAspectRatio(4, 3)
                .showCropFrame(true)
                .showCropGrid(true)
                .cropCompressQuality(90)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isMaxSelectEnabledMask(true)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // Each picked file becomes a new item at the end of mList, marked as in
                    // progress with its local path. androidQToPath is preferred when present;
                    // otherwise path is used.
                    val images = PictureSelector.obtainMultipleResult(data)
                    for (index in images.indices) {
                        val androidQToPath = images[index].androidQToPath
                        val imgPath = if (androidQToPath.isNullOrEmpty())
                            images[index].path
                        else
                            androidQToPath
                        mList.add(ImageModel(localUrl = imgPath, loadStatus = UploadContractImageAdapter.UPLOAD_IN_PROGRESS))
                    }
                    imageAdapter.notifyDataSetChanged()
                    // The scroll is posted so it runs after the adapter has taken in the new
                    // items, bringing the last one into view.
                    recyclerView.post {
                        recyclerView.smoothScrollToPosition(mList.size)
                    }
                }
            }
        }
    }
}
