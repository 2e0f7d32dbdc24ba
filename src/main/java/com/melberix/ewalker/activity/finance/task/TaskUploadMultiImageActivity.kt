/*
 * Hosts a three-column grid where the user collects images, either passed in through the route's
 * injected fields or picked with PictureSelector from the gallery or camera after the permissions
 * are granted. Bus events from the adapter drive adding, deleting, retrying and previewing items.
 * onActivityResult inserts picked images ahead of the trailing add tile, and can rotate and
 * watermark them off the main thread first. mList is filled from selectedImages in initArguments
 * before initView appends the add tile. The confirm button emits the finished items on the bus
 * under the caller's tag and closes the screen.
 */
package com.melberix.ewalker.activity.finance.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.finance.UploadImageAdapter
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.utils.GlideEngine
import com.gg.baselibrary.BaseActivity
import com.gg.utils.PictureUtil
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import org.jetbrains.anko.doAsync

@Route(path = "/app/finance/single/addTaskImgs")
class TaskUploadMultiImageActivity : BaseActivity() {

    /**
     * Images already chosen by the caller; copied into mList in initArguments, so this must be
     * injected before that runs.
     */
    @JvmField
    var selectedImages: List<ImageModel>? = ArrayList()

    /**
     * Bus event name under which checkData emits the result; a null tag emits under an empty name.
     */
    @JvmField
    var tag: String? = ""

    /**
     * Navigation bar title; null falls back to the upload_image string.
     */
    @JvmField
    var title: String? = ""

    /**
     * When false, no add tile is appended, the adapter is built read-only, and confirm just closes
     * without emitting anything.
     */
    @JvmField
    var isEditable: Boolean = true

    /**
     * Maximum number of images; the add tile takes one extra adapter slot, hence the +1 in
     * clickAddImage and selectImage.
     */
    @JvmField
    var imageCount: Int = 1

    /**
     * One of the companion TYPE_ constants, read by selectImgMode() to choose camera-only, gallery
     * with camera, or gallery only.
     */
    @JvmField
    var selectImgMode: Int = TYPE_ALL

    /**
     * Only takes effect together with isEditable; picked images are then rotated and watermarked
     * before insertion.
     */
    @JvmField
    var isAddWaterMark: Boolean = false

    private val themeId: Int by lazy {
        R.style.ewalker_picture_default_style
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText(title ?: getString(R.string.upload_image))
                .setRightText(getString(R.string.text_confirm))
                .setRightClick {
                    checkData()
                }
                .create()
    }

    /**
     * Keeps only real images whose status is UPLOAD_NORMAL and whose pathUrl is non-empty,
     * skipping the add tile and failed or in-progress items, then emits them under tag and closes.
     */
    private fun checkData() {
        if (!isEditable) {
            finish()
            return
        }
        val list = ArrayList<ImageModel>()
        for (index in 0 until mList.count()) {
            val model = mList[index]
            if (!model.isAddItem && model.loadStatus == UploadImageAdapter.UPLOAD_NORMAL) {
                if (!TextUtils.isEmpty(model.pathUrl)) {
                    list.add(model)
                }
            }
        }
        Apollo.emit(tag ?: "", list)
        finish()
    }

    /**
     * Reads isEditable when first touched, so that field must already be injected.
     */
    internal val uploadImageAdapter: UploadImageAdapter by lazy {
        UploadImageAdapter(isEditable, applicationContext)
    }

    /**
     * Backing list of grid items, filled by initArguments before initView adds the add tile.
     */
    internal val mList: ArrayList<ImageModel> by lazy {
        arrayListOf<ImageModel>()
    }

    override fun initArguments() {
        super.initArguments()
        selectedImages?.let {
            mList.addAll(it)
        }
    }

    override fun initView() {
        if (isEditable) {
            // The add tile (isAddItem true) goes last; onActivityResult inserts at mList.size - 1
            // to keep it there.
            mList.add(ImageModel("", null, false, false, true, 0, 2))
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = uploadImageAdapter
        // 13.5 dp of padding converted to pixels and truncated, e.g. density 3.0 gives 40.5, so 40
        // px on each side.
        findViewById<RecyclerView>(R.id.recyclerView)
                .setPadding((resources.displayMetrics.density * 13.5f).toInt(), (resources.displayMetrics.density * 13.5f).toInt(),
                        (resources.displayMetrics.density * 13.5f).toInt(), (resources.displayMetrics.density * 13.5f).toInt())

        // Inflated with the RecyclerView as parent for layout params but not attached to it.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, findViewById(R.id.recyclerView), false)
        uploadImageAdapter.emptyView = mNoDataView

        if (mList.isNotEmpty()) {
            uploadImageAdapter.setNewData(mList)
        }
    }

    private lateinit var mNoDataView: View

    /**
     * Adapter data counts the add tile, so with imageCount 3 and two images the size is 3, below
     * 4, and picking proceeds; a third image makes it 4 and the limit toast shows instead.
     */
    @com.lorsalix.apollo.core.annotations.Receive("imageClickAdd")
    fun clickAddImage() {
        if (uploadImageAdapter.data.size < imageCount + 1) {
            requestPermission()
            return
        }
        Toast.makeText(this, "图片数量不能超过${imageCount}张", Toast.LENGTH_SHORT).show()
    }

    /**
     * Removes the tapped item by adapter position and redraws the whole grid.
     */
    @com.lorsalix.apollo.core.annotations.Receive("imageClickDelete")
    fun imageClickDelete(position: Int) {
        uploadImageAdapter.data.removeAt(position)
        uploadImageAdapter.notifyDataSetChanged()
    }

    /**
     * A failed item is set back to in-progress for a retry; a finished item opens the photo
     * viewer.
     */
    @com.lorsalix.apollo.core.annotations.Receive("imageClickNormal")
    fun clickNormal(position: Int) {
        if (uploadImageAdapter.data[position].loadStatus == UploadImageAdapter.UPLOAD_FAIL) {
            uploadImageAdapter.data[position].loadStatus = UploadImageAdapter.UPLOAD_IN_PROGRESS
            uploadImageAdapter.notifyItemChanged(position)
        } else if (uploadImageAdapter.data[position].loadStatus == UploadImageAdapter.UPLOAD_NORMAL) {
            //showImg
            val buffer = StringBuffer()
            // viewIndex is the tapped image's position among previewable items only; with [A ok, B
            // failed, C ok, add], tapping C at 2 gives viewIndex 1 and the list A,C.
            var viewIndex = 0
            uploadImageAdapter.data.forEachIndexed { index, it ->
                if (!uploadImageAdapter.data[index].isAddItem && uploadImageAdapter.data[index].loadStatus == UploadImageAdapter.UPLOAD_NORMAL) {
                    if (index < position) viewIndex++
                    buffer.append(uploadImageAdapter.data[index].pathUrl + ",")
                }
            }
            // Nothing previewable means no navigation.
            if (TextUtils.isEmpty(buffer.toString())) {
                return
            }
            var string = buffer.toString()
            // The trailing comma is dropped so split yields no empty last entry.
            if (string.endsWith(",")) {
                string = string.substring(0, string.length - 1)
            }
            ARouter.getInstance().build("/app/photoSkip")
                    .withObject("imagesList", string.split(","))
                    .withBoolean("isShow", false)
                    .withInt("position", viewIndex)
                    .navigation()
        }
    }

    /**
     * All three permissions must be granted together; any denial shows a toast instead of opening
     * the picker.
     */
    private fun requestPermission() {
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe {
                    if (it) {
                        selectImage()
                    } else {
                        Toast.makeText(this@TaskUploadMultiImageActivity, "请开启相关权限", Toast.LENGTH_SHORT).show()
                    }
                }
    }

    private fun selectImage() {
        // Remaining slots are imageCount minus current items plus one for the add tile, e.g. 5 - 3
        // + 1 = 3, then clamped to the range 0 to 9.
        var selectPicSize = imageCount - uploadImageAdapter.data.size + 1
        if (selectPicSize < 0) {
            selectPicSize = 0
        }
        if (selectPicSize > 9) {
            selectPicSize = 9
        }//9张图片
        // Multiple selection without cropping and with compression; results return to
        // onActivityResult under CHOOSE_REQUEST.
        selectImgMode()
                .theme(themeId)
                .selectionMode(PictureConfig.MULTIPLE)
                .enableCrop(false)
                .maxSelectNum(selectPicSize)
                .compress(true)
                .withAspectRatio(4, 3)
                .showCropFrame(true)
                .showCropGrid(true)
                .cropCompressQuality(90)
                .previewEggs(true)//预览图片
                .rotateEnabled(true)
                .scaleEnabled(true)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * TYPE_ONLY_CAMERA opens the camera directly, TYPE_ALL opens the gallery with a camera entry,
     * and any other value, TYPE_ONLY_ALBUM included, opens the gallery without one.
     */
    private fun selectImgMode(): PictureSelectionModel {
        return when (selectImgMode) {
            TYPE_ONLY_CAMERA -> PictureSelector.create(this@TaskUploadMultiImageActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .enablePreviewAudio(false)//不支持音频
                    .isCamera(true) //是否显示拍照，视频
                    .previewVideo(false)
                    .isPreviewImage(false)
            TYPE_ALL -> PictureSelector.create(this@TaskUploadMultiImageActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .previewImage(true)//是否可预览图片
                    .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)
            else -> PictureSelector.create(this@TaskUploadMultiImageActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .previewImage(true)//是否可预览图片
                    .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(false)
        }
    }

    companion object {
        const val TYPE_ALL = 0
        const val TYPE_ONLY_CAMERA = 1
        const val TYPE_ONLY_ALBUM = 2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 结果回调
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Each existing file is processed on its own background task, showing the
                    // loading dialog for each.
                    if (isEditable && isAddWaterMark) {
                        for (index in 0 until selectList.size) {
                            // The insert position is fixed before the background work, one slot
                            // before the last item; with only [add] it is 0.
                            val selectIndex = if (mList.size - 1 < 0) 0 else mList.size - 1
                            //1.加水印
                            val androidQToPath = selectList[index].androidQToPath
                            // androidQToPath is used when present, otherwise path.
                            val path = if (androidQToPath.isNullOrEmpty()) selectList[index].path else selectList[index].androidQToPath
                            val file = File(path)
                            if (file.exists()) {
                                LoadUtils.show(this@TaskUploadMultiImageActivity)
                                doAsync {
                                    // Steps run in order on the same file: read its rotation
                                    // degree, rotate, add the watermark, then rescan it with
                                    // MediaScannerConnection.
                                    val degree = PictureUtil.readPictureDegree(file.absolutePath)
                                    PictureUtil.rotateImage(degree, file)
                                    PictureUtil.addWaterMask(this@TaskUploadMultiImageActivity, file)
                                    MediaScannerConnection.scanFile(applicationContext, arrayOf(file.absolutePath), null, null)
                                    // List and adapter changes go back to the UI thread.
                                    runOnUiThread {
                                        LoadUtils.hidden()
                                        //插入到添加按钮之前，下标越界时忽略
                                        try {
                                            mList.add(selectIndex, ImageModel(localUrl = file.absolutePath, loadStatus = UploadImageAdapter.UPLOAD_IN_PROGRESS))
                                            uploadImageAdapter.notifyItemInserted(selectIndex)
                                        } catch (e: IndexOutOfBoundsException) {
                                        }
                                        // Posted so the scroll runs after the inserted item is
                                        // laid out.
                                        findViewById<RecyclerView>(R.id.recyclerView).post {
                                            findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(mList.size - 1)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (index in 0 until selectList.size) {
                            // Each insert lands one before the last item, keeping pick order and
                            // the add tile last: [add] becomes [X, add], then [X, Y, add].
                            val selectIndex = if (mList.size - 1 < 0) 0 else mList.size - 1
                            val androidQToPath = selectList[index].androidQToPath
                            val path = if (androidQToPath.isNullOrEmpty()) selectList[index].path else selectList[index].androidQToPath
                            mList.add(selectIndex, ImageModel(pathUrl = path, loadStatus = UploadImageAdapter.UPLOAD_IN_PROGRESS))
                        }
                        // One full refresh after all inserts.
                        uploadImageAdapter.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.recyclerView).post {
                            findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(mList.size - 1)
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    /**
     * Returns true, opting this screen into the bus used by the Receive handlers and Apollo.emit.
     */
    override fun useBus(): Boolean {
        return true
    }
}
