/*
 * Lets the user view, add, delete and preview images in a three-column grid, then hands the
 * finished list back through Apollo. Launch extras fill selectedImages, which initArguments copies
 * into mList; in editable mode initView appends an add placeholder as the last item. Tapping the
 * placeholder requests storage and camera permissions and opens PictureSelector, and
 * onActivityResult inserts each picked file before the placeholder as in progress. The confirm
 * button emits the uploaded images under tag, and in read-only mode taps open the /app/photoSkip
 * preview.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.DisplayImageAdapter
import com.melberix.ewalker.adapter.UploadImageAdapter2
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.utils.GlideEngine
import com.melberix.ewalker.utils.UpdateImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.melberix.ewalker.utils.UpdateListener
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_recyclerview.*

/**
 *多张图片选择
 */
@Route(path = "/app/uploadMultiImage")
class UploadMultiImageActivity : BaseActivity() {

    // Filled by the generated injector from the selectedImages extra and copied into mList and
    // mImgPathsList in initArguments, so later edits touch mList only.
    @JvmField
    @Autowired
    var selectedImages: List<ImageModel> = ArrayList()

    /**
     * image can be edit
     */
    @JvmField
    @Autowired(name = "editable")
    var mEditable = true

    /**
     * tag
     */
    @JvmField
    @Autowired
    var tag: String? = ""

    /**
     * title
     */
    @JvmField
    @Autowired
    var title: String? = ""

    /**
     * image count
     */
    @JvmField
    @Autowired
    var imageCount: Int = 9

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    // Picker style passed to PictureSelector in selectImage.
    private val themeId: Int by lazy {
        R.style.ewalker_picture_default_style
    }

    // Backing list for the grid: real images in order, followed in editable mode by one isAddItem
    // placeholder.
    private val mList: ArrayList<ImageModel> by lazy { ArrayList<ImageModel>() }

    private lateinit var imageAdapter: BaseQuickAdapter<ImageModel, BaseViewHolder>

    // Non-blank pathUrl values of the launch images, in order; only read by the read-only preview,
    // whose start index is counted the same way.
    private val mImgPathsList: ArrayList<String> by lazy { ArrayList() }


    override fun initArguments() {
        super.initArguments()
        // Entries with a blank pathUrl go into mList but not into mImgPathsList, so the two lists
        // can differ in length.
        mList.addAll(selectedImages)
        selectedImages.forEach { item ->
            if (item.pathUrl.isNotBlank()) {
                mImgPathsList.add(item.pathUrl)
            }
        }
    }

    override fun initTitle() {
        DefaultNavigationBar
                .Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText(title ?: getString(R.string.upload_image))
                .setRightText("确定")
                .setRightClick {
                    // Read-only mode closes without emitting anything.
                    if (mEditable) {
                        checkData()
                    } else {
                        finish()
                    }

                }.create()
    }


    // Collects images whose status is UPLOAD_NORMAL and whose pathUrl is non-empty, skipping the
    // placeholder and dropping other statuses such as failed. If any image is still in progress,
    // it shows a toast and returns before emitting, so the screen stays open; otherwise it emits
    // the collected list, possibly empty, and finishes.
    private fun checkData() {
        val list: ArrayList<ImageModel> = arrayListOf()

        for (i in mList.indices) {

            val uploadModel: ImageModel = mList[i]

            if (uploadModel.isAddItem) {//skip the "add" placeholder

                continue
            }

            if (uploadModel.loadStatus == UploadImageAdapter2.UPLOAD_NORMAL && !TextUtils.isEmpty(uploadModel.pathUrl)) {

                list.add(uploadModel)

            } else if (uploadModel.loadStatus == UploadImageAdapter2.UPLOAD_IN_PROGRESS) {

                toast("图片上传中,请稍后")

                return

            }
        }
        // A null tag is sent as the empty key.
        Apollo.emit(tag ?: "", list)

        finish()


    }

    override fun initView() {

        // No placeholder is added when the launch list already has imageCount or more images; for
        // example, 9 images with imageCount 9 shows none.
        if (mEditable && mList.size < imageCount) {
            mList.add(ImageModel(isAddItem = true))
        }
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        // The adapter type follows mEditable, and the click handler below branches on the same
        // flag.
        imageAdapter = if (mEditable) UploadImageAdapter2() else DisplayImageAdapter()

        recyclerView.adapter = imageAdapter

        // Sets 13.5 dp of padding on every side, converted to pixels; for example, 27 px at
        // density 2.0.
        recyclerView.setPadding(resources.displayMetrics.density.times(13.5f).toInt(), resources.displayMetrics.density.times(13.5f).toInt(), resources.displayMetrics.density.times(13.5f).toInt(), resources.displayMetrics.density.times(13.5f).toInt())
        val emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        val text = emptyView.findViewById<TextView>(R.id.text)
        text.text = "暂无图片"
        imageAdapter.setEmptyView(emptyView)
        imageAdapter.setNewData(mList)

        imageAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // In read-only mode any child view opens the preview. The index passed is the
                // number of items before the tap with a non-blank pathUrl, matching the tile's
                // index in mImgPathsList; for [a, blank, c], tapping c at position 2 passes 1.
                if (!mEditable) {
                    ARouter.getInstance()
                        .build("/app/photoSkip")
                        .withObject("imagesList", mImgPathsList)
                        .withBoolean("isShow", false)
                        .withInt("position", mList.take(position).count { it.pathUrl.isNotBlank() })
                        .navigation()
                    return
                }

                if (view.id == R.id.iv_upload) {

                    if (imageAdapter.data[position].isAddItem) {

                        // The size includes the placeholder, so with imageCount 9 a tenth image is
                        // blocked once 9 images plus the placeholder give size 10.
                        if (imageAdapter.data.size >= imageCount + 1) {
                            toast("图片数量不能超过${imageCount}张")
                            return
                        }

                        requestPermission()

                    } else {
                        // A failed tile is set back to in progress, and only that position is
                        // redrawn.
                        if (imageAdapter.data[position].loadStatus == UploadImageAdapter2.UPLOAD_FAIL) {

                            imageAdapter.data[position].loadStatus = UploadImageAdapter2.UPLOAD_IN_PROGRESS

                            imageAdapter.notifyItemChanged(position)

                        } else if (imageAdapter.data[position].loadStatus == UploadImageAdapter2.UPLOAD_NORMAL) {//preview

                            // Previews only uploaded images. The start index counts the uploaded
                            // items before the tapped one; for example, [ok, failed, ok] tapped at
                            // 2 starts at 1.
                            val list: ArrayList<String> = arrayListOf()
                            for (i in imageAdapter.data.indices) {

                                if (imageAdapter.data[i].isAddItem) {
                                    continue
                                }

                                if (imageAdapter.data[i].loadStatus == UploadImageAdapter2.UPLOAD_NORMAL) {
                                    list.add(imageAdapter.data[i].pathUrl)
                                }
                            }
                            if (list.isEmpty()) {
                                return
                            } else {

                                ARouter.getInstance()

                                        .build("/app/photoSkip")

                                        .withObject("imagesList", list)

                                        .withBoolean("isShow", false)

                                        .withInt("position", imageAdapter.data.take(position).count { !it.isAddItem && it.loadStatus == UploadImageAdapter2.UPLOAD_NORMAL })

                                        .navigation()
                            }

                        }

                    }

                } else if (view.id == R.id.iv_del&&mEditable) {//delete

                    // Removes the tapped tile, then re-adds the placeholder if the list is now
                    // empty or ends with a real image. This happens, for example, after deleting
                    // from a grid that started at imageCount images without a placeholder.
                    imageAdapter.data.removeAt(position)
                    imageAdapter.notifyItemRemoved(position)

                    if (mList.isEmpty() || !mList[mList.size - 1].isAddItem) {

                        mList.add(ImageModel(isAddItem = true))
                        imageAdapter.notifyItemInserted(mList.size - 1)

                    }

                }

            }
        }
    }

    private fun requestPermission() {
        // RxPermissions emits a single Boolean that is true only when all three permissions are
        // granted.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean?) {

                if (t!!) {
                    selectImage()
                } else {
                    toast("请开启相关权限")
                }

            }
        })

    }

    private fun selectImage() {

        // Counts the remaining slots, adding 1 back for the placeholder included in data.size. For
        // example, imageCount 9 with 4 images plus the placeholder allows 9 - 5 + 1 = 5; a
        // negative result is clamped to 0.
        var maxSelectCount = imageCount - imageAdapter.data.size + 1

        if (maxSelectCount < 0) {
            maxSelectCount = 0
        }

        // Opens a multi-select image gallery with a camera entry and compression; results arrive
        // in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .maxSelectNum(maxSelectCount)
                .isZoomAnim(true)
                .compress(true)
                .withAspectRatio(4,3)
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
                .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful picker results are handled; a cancelled pick leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            val selectList = PictureSelector.obtainMultipleResult(data)

            for (i in selectList.indices) {

                // Uses androidQToPath when it is non-empty, otherwise path.
                val realPath = if (selectList[i].androidQToPath.isNullOrEmpty()) selectList[i].path else selectList[i].androidQToPath

                // Inserts before the last item, which is the placeholder because the picker is
                // only opened from it: [x, add] becomes [x, new, add]. New tiles start as in
                // progress with only localUrl set.
                mList.add(mList.size - 1, ImageModel(localUrl = realPath, loadStatus = UploadImageAdapter2.UPLOAD_IN_PROGRESS))

            }

            imageAdapter.notifyDataSetChanged()

            // Scrolls to the placeholder at the end, posted so it runs after pending view work
            // queued by the data change.
            recyclerView.post {
                recyclerView.smoothScrollToPosition(mList.size - 1)
            }

        }

    }

    // Shows the loading indicator once, then starts one upload per item by its path. Any success
    // or failure callback hides the indicator, and failures are only logged.
    private fun updateImage(selectList: List<LocalMedia>) {
        LoadUtils.show(this)
        for (i in selectList.indices) {
            UpdateImageUtils.updateImage(this, selectList[i].path!!, object : UpdateListener {
                override fun onSucceed(url: String) {
                    LoadUtils.hidden()
                }

                override fun onFail(throwable: Throwable?) {
                    LoadUtils.hidden()
                    KLog.w("上传失败", "-------")
                }

            })
        }
    }


}
