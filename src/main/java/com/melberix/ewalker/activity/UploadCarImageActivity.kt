/*
 * Lets the user fill a fixed grid of labelled car photo slots and one video tile, then hands the
 * finished set back to the caller. initArguments builds mList and restores earlier choices into
 * it, initView binds mList to the grid adapter, and initHeader wires the video tile. Photos arrive
 * from the gallery picker (onActivityResult), the photo-taking screen (setImgData over the event
 * bus) or the image editor, and each new photo is marked UPLOAD_IN_PROGRESS; the video is uploaded
 * here by uploadVideo. currentAlarmPosition and currentOperatePosition carry the tapped slot from
 * a click to the screen or result that later fills it. checkData emits the uploaded items on
 * "carImageModel" and closes the screen, but only when no photo or video is still uploading.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.DragEvent
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.carManager.BasicInfoTakePicActivity
import com.melberix.ewalker.activity.recodeCar.imageEdit.EditImageActivity
import com.melberix.ewalker.activity.video.VideoAlbumActivity
import com.melberix.ewalker.activity.video.VideoPlayerActivity
import com.melberix.ewalker.adapter.photo.UploadCarImageAdapter
import com.melberix.ewalker.bean.CarImageModel
import com.melberix.ewalker.bean.ImageKeyInfo
import com.melberix.ewalker.bean.photo.BasicPhotoModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.GlideEngine
import com.melberix.ewalker.utils.image.DetectionUtils
import com.baidu.cloud.mediaproc.sample.ui.shortvideo.CaptureActivity
import com.gg.baselibrary.BaseActivity
import com.gg.utils.CacheUtil
import com.gg.utils.ToastUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle3.android.ActivityEvent

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_upload_car_image.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The router's injector sets selectedImages, mEditable, title and shopShortName from the launch
 * intent.
 */
@Route(path = "/app/uploadCarImage")
class UploadCarImageActivity : BaseActivity() {

    /**
     * 已经选好的图片
     */
    @JvmField
    var selectedImages: MutableList<CarImageModel>? = ArrayList()

    /**
     * 是否可编辑图片和视频
     */
    @JvmField
    var mEditable: Boolean = true

    /**
     * Shop name from the intent. It is used when the logged-in user has no shopIdOfShopRole: it
     * unlocks the edit button and is passed to the editor as the shop.
     */
    @JvmField
    var shopShortName: String? = null

    //当前显示图片的title
    @JvmField
    var title: String? = ""

    /**
     * Picker style applied in selectImage.
     */
    private val themeId: Int by lazy {
        R.style.ewalker_picture_default_style
    }

    // 上传图片的适配器
    private val uploadImageAdapter by lazy {
        UploadCarImageAdapter(this)
    }

    /**
     * True only while a video request from uploadVideo is running; while it is set, checkData
     * refuses to finish and the video tile ignores taps.
     */
    var isUpload = false

    /**
     * The single video entry, kept outside mList; imageSeq 26 lies past the 25 photo slots (0 to
     * 24). checkData includes it only once pathUrl holds the uploaded address.
     */
    private val videoModel: CarImageModel by lazy {
        CarImageModel(imageKey = "car_video", imageSeq = 26)
    }

    /**
     * 图片需要标签
     */
    private val allCaptureParamList by lazy {
        // Parameter list for the photo-taking screen. toTakePhoto writes into it by mList
        // position, so it must hold at least as many entries as mList.
        ArrayList<BasicPhotoModel>(DetectionUtils.getDefaultBasePhotoInfo(this))
    }


    /**
     * One entry per string in the car_image_key array, in order. initArguments takes slot i's key
     * from index i, so the array needs at least 25 entries.
     */
    private val imageKeys by lazy {
        val list = ArrayList<ImageKeyInfo>()
        resources.getStringArray(R.array.car_image_key).toList().forEach {
            list.add(ImageKeyInfo(it, false))
        }
        list
    }


    /**
     * The photo slots shown in the grid. A slot's list index equals its imageSeq, which
     * onActivityResult relies on when it notifies the adapter by imageSeq.
     */
    private val mList by lazy {
        ArrayList<CarImageModel>()
    }


    //当前选中待添加图片的位置
    private var currentAlarmPosition = -1

    override fun initTitle() {

        // The back arrow behaves like the system back key and returns nothing; the right-hand
        // confirm action runs checkData.
        DefaultNavigationBar.Builder(this@UploadCarImageActivity)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText("上传图片")
                .setRightText("确定")
                .setRightClick {
                    checkData()
                }.create()
    }

    /**
     * Builds the result: the video first when it has a remote address, then every non-add grid
     * item that is UPLOAD_NORMAL with a remote pathUrl. Items with only a local path, or any other
     * status, are dropped silently. The first item found UPLOAD_IN_PROGRESS aborts with a toast
     * and nothing is emitted.
     */
    private fun checkData() {
        val list = ArrayList<CarImageModel>()

        if (videoModel.pathUrl.isNotEmpty()) {
            list.add(videoModel)
        }

        mList.forEach {

            if (!it.isAddItem) {
                if (it.loadStatus == UploadCarImageAdapter.UPLOAD_NORMAL && !TextUtils.isEmpty(it.pathUrl)) {
                    list.add(it)
                } else if (it.loadStatus == UploadCarImageAdapter.UPLOAD_IN_PROGRESS) {
                    toast("图片上传中,请稍后")
                    return
                }
            }
        }

        // Checked after the loop, so a running photo upload is reported ahead of a running video
        // upload.
        if (isUpload) {
            toast("视频正在上传中,请稍后")
            return
        }

        // The list may be empty when nothing was uploaded; finish runs only once emission is
        // reached.
        Apollo.emit("carImageModel", list)
        finish()
    }

    override fun useBus(): Boolean = true

    /**
     * 初始化mList
     */
    override fun initArguments() {
        // Fills 16 named slots, then 9 "other" slots, 25 in total. Each add reads mList.size
        // before the item is added, so the first slot gets key index 0 and imageSeq 0, the next
        // gets 1, and so on.
        super.initArguments()

        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_left_anterior),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_detection_vin),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_left_side),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_rear),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_front),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_odograph),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_control_booth),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_front_seat),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_rear_seat),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_right_rear),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_left_headlight),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_tyre),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_gear_lever),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_window_control),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_open_trunk),
                imageSeq = mList.size))
        mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.text_engine_bay),
                imageSeq = mList.size))

        // Nine generic slots, imageSeq 16 to 24.
        for (i in 0 until 9) {
            mList.add(CarImageModel(imageKey = imageKeys[mList.size].imageKey, imageName = getString(R.string.other),
                    imageSeq = mList.size))
        }

        // Restores earlier choices by key: a previous item lands in the first slot with the same
        // imageKey, and items with an unknown key are ignored. The car_video entry feeds
        // videoModel instead and is taken out of selectedImages.
        selectedImages?.let {
            // 视频项在遍历结束后再移除,避免跳过其后的图片
            var videoIndex = -1
            for (i in 0 until it.size) {

                if (it[i].imageKey == "car_video") {
                    videoModel.pathUrl = it[i].pathUrl
                    videoModel.localUrl = it[i].localUrl
                    videoIndex = i
                    continue
                }

                // Example: a saved item keyed like slot 3 copies its pathUrl and localUrl into
                // mList[3]; loadStatus is left as constructed.
                val list = mList.filter { imageMode -> imageMode.imageKey == it[i].imageKey }
                if (list.isNotEmpty()) {
                    list[0].pathUrl = it[i].pathUrl
                    list[0].localUrl = it[i].localUrl
                }
            }
            if (videoIndex >= 0) {
                it.removeAt(videoIndex)
            }
        }
    }


    /**
     * Bus handler for a recorded or chosen video path. The path is stored as the local path, so a
     * failed upload can be retried from the video tile.
     */
    @Receive("video_path")
    fun getVideoPath(video_path: String) {
        // 上传小视频
        videoModel.localUrl = video_path;
        uploadVideo(videoModel.localUrl);
    }

    /**
     * Uploads one video file as a multipart part named "uploadFile" and stores the returned
     * address in videoModel.pathUrl. Blank or null paths return before any UI change. While the
     * request runs, the tile shows only the progress overlay; success shows delete and play, and
     * failure shows the retry label.
     */
    fun uploadVideo(video_path: String?) {

        //如果视频路径不存在，就直接返回
        if(video_path == null || video_path.isBlank()){
            return
        }
        headerView.findViewById<RelativeLayout>(R.id.progressBar).visibility = View.VISIBLE
        headerView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
        headerView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
        headerView.findViewById<View>(R.id.tvFail).visibility = View.GONE
        val file: File
        //android 10 uri 形式路径兼容
        if (video_path.startsWith("content://")) {
            //文件拷贝到应用内部
            var toPath: String = CacheUtil.getCacheVideoUrl(
                applicationContext
            ) + System.currentTimeMillis()
                .toString() + ".mp4"
            var fromUri: Uri = Uri.parse(video_path)
            CacheUtil.copyExternalToInternal(
                applicationContext,
                fromUri,
                toPath
            )
            file = File(toPath)

        } else {
            file = File(video_path)
        }


        // Set just before the request and cleared in both callbacks, so checkData and the tile
        // click know when an upload is pending.
        isUpload = true


        //把视频文件打包成part
        val requestFile: RequestBody = RequestBody.create(
            MediaType.parse("multipart/form-data"), file
        )
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("uploadFile", file.name, requestFile)
        // Of the response, only its pathUrl is kept, as the video's remote address.
        ApiFactory.uploadFileErpApi.uploadFile(body)
            .compose(Composers.handleError())
            .subscribe({ t ->
                videoModel.pathUrl = t.pathUrl

                headerView.findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                headerView.findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
                headerView.findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE

                isUpload = false
            }, { t: Throwable? ->
                isUpload = false
                KLog.d("uploader", "message = " + t?.message)
                headerView.findViewById<View>(R.id.tvFail).visibility = View.VISIBLE
                headerView.findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
            })
    }

    /**
     * Three-column grid with 13 dp padding, converted to pixels through the screen density.
     */
    override fun initView() {
        tv_upload_tips.text = title
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        recyclerView.adapter = uploadImageAdapter

        val padding = (resources.displayMetrics.density * 13).toInt()
        recyclerView.setPadding(padding, padding, padding, padding)

        // Clicks are dispatched by the id of the tapped child view; position indexes mList.
        uploadImageAdapter.setOnItemClickListener(object : UploadCarImageAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                // Clearing both URLs turns this back into an empty slot, so the next tap opens the
                // capture chooser; loadStatus is not reset.
                if (view.id == R.id.ivDelete) {
                    //移除此图片
                    mList[position].pathUrl = ""
                    mList[position].localUrl = ""
                    uploadImageAdapter.notifyItemChanged(position)
                } else if (view.id == R.id.iv_upload) {

                    // An empty slot stores its position in currentAlarmPosition, which toTakePhoto
                    // and the picker result read later to fill that slot.
                    if (mList[position].pathUrl.isEmpty() && mList[position].localUrl.isEmpty()) {
                        currentAlarmPosition = position
                        //首先请求拍照权限
                        requestPermission()
                    } else {
                        // Filled slots act on loadStatus. A value of 1 is switched to
                        // UPLOAD_IN_PROGRESS and rebound, 2 opens the chooser with edit and view
                        // buttons for the slot, and any other value does nothing.
                        when (mList[position].loadStatus) {

                            1 -> {
                                mList[position].loadStatus = UploadCarImageAdapter.UPLOAD_IN_PROGRESS

                                uploadImageAdapter.notifyItemChanged(position)
                            }

                            2 -> {
                                // Saved for the edit path: getMarketLogo and handleEditorImage
                                // both read this slot.
                                currentOperatePosition = position
                                showChooseDialog(showEditBtn = true, showViewImageBtn = true)
                            }
                        }

                    }

                }
            }

            // Starts a drag from the pressed cell with no clip data; the source position is held
            // in currentAlarmPosition until the drop.
            override fun onItemLongClick(view: View, position: Int) {
                currentAlarmPosition = position
                //长按时的拖曳事件

                val shadow = View.DragShadowBuilder(view)
                // startDragAndDrop exists from Android N; older versions use startDrag with the
                // same arguments.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.startDragAndDrop(null, shadow, null, 0)
                } else {
                    view.startDrag(null, shadow, null, 0)
                }
                view.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
            }

            // Drag events arrive per cell; `to` is the position of the cell under the finger.
            override fun onItemDrag(v: View, event: DragEvent, to: Int) {
                when (event.action) {

                    DragEvent.ACTION_DRAG_ENTERED -> {
                        // 透明显示
                        v.setAlpha(0.6f)
                    }
                    DragEvent.ACTION_DRAG_EXITED -> {
                        // 恢复显示
                        v.setAlpha(1.0f)
                    }
                    DragEvent.ACTION_DROP -> {
                        //恢复默认状态


                        v.setAlpha(1.0f)

                        // Dropping onto the source cell leaves the list untouched and skips the
                        // reset of currentAlarmPosition.
                        if (currentAlarmPosition == to) {
                            return
                        }

                        // Only the two URLs are swapped; key, name, imageSeq and loadStatus stay
                        // with their slots. Example: dragging slot 2 onto slot 5 moves slot 2's
                        // photo into slot 5 under slot 5's label, and slot 5's photo, or its
                        // emptiness, into slot 2.
                        val tempPath = mList[currentAlarmPosition].pathUrl
                        mList[currentAlarmPosition].pathUrl = mList[to].pathUrl
                        mList[to].pathUrl = tempPath

                        val tempLocal = mList[currentAlarmPosition].localUrl
                        mList[currentAlarmPosition].localUrl = mList[to].localUrl
                        mList[to].localUrl = tempLocal

                        uploadImageAdapter.notifyItemChanged(to)
                        uploadImageAdapter.notifyItemChanged(currentAlarmPosition)

                        currentAlarmPosition = -1
                    }

                }
            }
        })

        // The grid does not scroll on its own inside the surrounding layout.
        recyclerView.isNestedScrollingEnabled = false
        uploadImageAdapter.setData(mList)
        // Called after the adapter has its data. Its body is posted, so the first grid cell can be
        // measured.
        initHeader()
    }

    /**
     * Animates the view's scale on both axes to `scale` over 100 ms; 1f restores normal size.
     */
    fun scaleAnimator(view: View,  scale:Float){
        //添加缩放动画
        val animatorX = view.animate().scaleX(scale)
        animatorX.duration = 100
        animatorX.start()
        val animatorY = view.animate().scaleY(scale)
        animatorY.duration = 100
        animatorY.start()
    }


    // 视频初始化
    private fun initHeader() {

        // Posted so the grid has laid out its first cell. The video tile copies that cell's width
        // and height, or 0 when no cell is laid out yet.
        recyclerView.post {
            headerView.findViewById<RelativeLayout>(R.id.rlVideo).layoutParams.height = recyclerView.layoutManager?.findViewByPosition(0)?.height?:0
            headerView.findViewById<RelativeLayout>(R.id.rlVideo).layoutParams.width = recyclerView.layoutManager?.findViewByPosition(0)?.width?:0

            headerView.findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
            headerView.findViewById<RelativeLayout>(R.id.tvFail).visibility = View.GONE
            headerView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
            headerView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE

            // Delete and play appear when either a remote or a local path exists, for example
            // after initArguments restored an earlier video.
            if (videoModel.pathUrl.isNotEmpty() || videoModel.localUrl.isNotEmpty()) {
                headerView.findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
                headerView.findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
            }

            // Clears both paths, so checkData no longer includes the video, and restores the
            // placeholder picture.
            headerView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                videoModel.localUrl = ""
                videoModel.pathUrl = ""
                headerView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                headerView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
                headerView.findViewById<ImageView>(R.id.imageViewVideo).setImageResource(R.drawable.ic_video_record_bg)

            }

            headerView.findViewById<RelativeLayout>(R.id.tvFail).setOnClickListener {
                headerView.findViewById<RelativeLayout>(R.id.progressBar).visibility = View.VISIBLE
                headerView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                headerView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
                headerView.findViewById<RelativeLayout>(R.id.tvFail).visibility = View.GONE
                //上传失败，则重传
                uploadVideo(videoModel.localUrl)
            }


            headerView.findViewById<RelativeLayout>(R.id.rlVideo).requestLayout()
            headerView.findViewById<RelativeLayout>(R.id.rlVideo).setOnClickListener {
                // Taps are ignored while the video uploads. Without a remote address the tap opens
                // the chooser in video mode; otherwise it plays the remote video.
                if (isUpload) return@setOnClickListener
                if (videoModel.pathUrl.isEmpty()) {
                    showChooseDialog(true)
                } else {
                    val intent = Intent(this, VideoPlayerActivity::class.java)
                    intent.putExtra("video_path", videoModel.pathUrl)
                    // The first photo slot's remote address serves as the thumbnail; it may be
                    // empty.
                    if (mList.size > 0) {
                        intent.putExtra("thumb_path", mList[0].pathUrl)
                    }

                    if (videoModel.localUrl.isNotEmpty()) {
                        intent.putExtra("local_video_path", videoModel.localUrl)
                    }
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * Bottom sheet offering capture, album and cancel, sized to the full screen width. isVideo
     * picks the video or photo actions, and showEditBtn and showViewImageBtn reveal the edit and
     * view entries used for a filled photo slot.
     */
    private fun showChooseDialog(isVideo: Boolean = false, showEditBtn: Boolean = false, showViewImageBtn: Boolean = false) {



        val contentView = layoutInflater.inflate(R.layout.dialog_choose_capture_album, null)
        val dialog = Dialog(this, R.style.BottomEnterDialogStyle)
        dialog.setContentView(contentView)
        val layoutParams: ViewGroup.LayoutParams = contentView.layoutParams
        layoutParams.width = Resources.getSystem().displayMetrics.widthPixels
        if (showEditBtn) {
            contentView.findViewById<TextView>(R.id.edit).visibility = View.VISIBLE
        } else {
            contentView.findViewById<TextView>(R.id.edit).visibility = View.GONE
        }

        contentView.findViewById<TextView>(R.id.edit).setOnClickListener {
            // Editing is allowed only with a shop name from the intent or a shop id on the
            // logged-in user; otherwise the sheet toasts and closes.
            val  canDo = !shopShortName.isNullOrEmpty() || !App.instance.user?.shopIdOfShopRole.isNullOrEmpty()
            if(!canDo){
                toast("请选择商铺")
                dialog.cancel()
                return@setOnClickListener
            }
            getMarketLogo()
            dialog.cancel()
        }
        if (showViewImageBtn) {
            contentView.findViewById<TextView>(R.id.viewImage).visibility = View.VISIBLE
        } else {
            contentView.findViewById<TextView>(R.id.viewImage).visibility = View.GONE


        }

        // Collects the remote addresses of all filled slots in grid order and opens the viewer at
        // currentOperatePosition.
        contentView.findViewById<TextView>(R.id.viewImage).setOnClickListener {
            val imageList = ArrayList<String>()
            mList.filter { it.pathUrl.isNotEmpty() }.forEach {
                imageList.add(it.pathUrl)
            }

            ARouter.getInstance().build("/app/photoSkip")
                .withObject("imagesList", imageList)
                .withBoolean("isShow", false)
                .withInt("position", currentOperatePosition)
                .navigation()
            dialog.cancel()
        }


        // Each action starts its screen or picker and then closes the dialog.
        contentView.findViewById<TextView>(R.id.tvDialogCapture).setOnClickListener {

            if (isVideo) {
                gotoVideoCaptureActivity()
            } else {
                toTakePhoto()
            }
            dialog.cancel()
        }
        contentView.findViewById<TextView>(R.id.tvDialogAlbum).setOnClickListener {
            if (isVideo) {
                gotoVideoAlbumActivity()
            } else {
                selectImage()
            }
            dialog.cancel()
        }
        contentView.findViewById<TextView>(R.id.tvDialogCancel).setOnClickListener {
            dialog.cancel()
        }
        dialog.setCancelable(true)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

    /**
     * Opens the photo-taking screen with every slot's current remote path and the tapped position;
     * its results come back through setImgData.
     */
    private fun toTakePhoto() {

        //调用时先赋值
        mList.forEachIndexed { index, carImageModel ->
            allCaptureParamList[index].path = carImageModel.pathUrl
        }





        val intent = Intent(this, BasicInfoTakePicActivity::class.java)
        intent.putExtra("data", allCaptureParamList as Serializable)
        intent.putExtra("position", currentAlarmPosition)
        intent.putExtra("need_start", false)
        startActivity(intent)
    }

    /**
     * 跳转相册
     */
    private fun gotoVideoAlbumActivity() {

        // The album opens only when every requested permission is granted; a denial does nothing.
        val rxPermissions = RxPermissions(this)
        rxPermissions
                .request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
                )
                .subscribe { aBoolean ->
                    if (aBoolean) {

                        val intent = Intent(this, VideoAlbumActivity::class.java)
                        startActivity(intent)
                    }
                }

    }

    /**
     * activity跳转
     */
    private fun gotoVideoCaptureActivity() {
        requestRecordPermissionAndRecord()
    }

    /**
     * Recording follows the same pattern: all five permissions must be granted before the
     * recording screen opens.
     */
    private fun requestRecordPermissionAndRecord() {

        val rxPermissions = RxPermissions(this)
        rxPermissions
                .request(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
                )
                .subscribe { aBoolean ->
                    if (aBoolean) {

                        val intent = Intent(this, CaptureActivity::class.java)
                        startActivity(intent)
                    }
                }

    }

    /**
     * 拍照先申请权限
     */
    private fun requestPermission() {
        // Photo capture needs camera and storage access. When all are granted, the chooser opens
        // in photo mode; otherwise a toast asks for them.
        val rxPermissions = RxPermissions(this)
        rxPermissions
                .request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        showChooseDialog()
                    } else {
                        toast("请开启相关权限")
                    }
                }

    }

    /**
     * ACTION_REQUEST_EDITIMAGE is passed to EditImageActivity.start in getMarketLogo and matched
     * in onActivityResult.
     */
    companion object {
        /**
         * 返回值的请求码
         */
        const val ACTION_REQUEST_EDITIMAGE = 9
    }

    override fun getLayoutRes(): Int = R.layout.activity_upload_car_image


    /**
     * 剩余上传的图片集合
     */
    private fun getNoImgList(): List<CarImageModel> {
        // Empty slots are those with both URLs blank. Example: with 25 slots and 3 filled, 22 are
        // returned, in grid order.
        return mList.filter {
            it.pathUrl.isBlank() && it.localUrl.isBlank()
        }
    }

    /**
     * 选择图片
     */
    private fun selectImage() {

        // Multi-select gallery pick capped at the number of empty slots, so the picks never
        // outnumber free slots; the result returns to onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(getNoImgList().size)
                .isMaxSelectEnabledMask(true)
                .theme(themeId)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)// 单选或多选
                .isCamera(false)
                .isZoomAnim(true)
                .withAspectRatio(4, 3)
                .showCropFrame(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .showCropGrid(true)
                .cropCompressQuality(90)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)//开启同步or异步 如果无压缩需求直接不设定即可
                .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            // 结果回调
            when (requestCode) {
                ACTION_REQUEST_EDITIMAGE ->
                    // 编辑图片
                    handleEditorImage(data)
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    // The first picked image goes into the tapped slot, found by imageSeq, which
                    // equals its position, when that slot is still empty.
                    val firstImage = mList.find { it.imageSeq == currentAlarmPosition && it.pathUrl.isBlank() && it.localUrl.isBlank() }
                    // The tapped slot is filled before getNoImgList runs below, so it is not
                    // handed a second image.
                    if (firstImage != null && selectList.isNotEmpty()) {
                        val firstData = selectList.removeAt(0)
                        // Prefers androidQToPath when it is set and falls back to path.
                        firstImage.localUrl = if (firstData.androidQToPath.isNullOrEmpty()) firstData.path else firstData.androidQToPath
                        firstImage.loadStatus = UploadCarImageAdapter.UPLOAD_IN_PROGRESS


                        uploadImageAdapter.notifyItemChanged(currentAlarmPosition)
                    }


                    // Remaining picks fill empty slots in grid order. Example: tapping empty slot
                    // 4 with slots 0 to 3 filled and picking three images puts them in slots 4, 5
                    // and 6.
                    getNoImgList().forEach {

                        if (selectList.isNotEmpty()) {
                            val data = selectList.removeAt(0)
                            it.localUrl = if (data.androidQToPath.isNullOrEmpty()) data.path else data.androidQToPath
                            // These slots hold only a local path and are in progress, so checkData
                            // refuses to finish until their status changes.
                            it.loadStatus = UploadCarImageAdapter.UPLOAD_IN_PROGRESS
                            uploadImageAdapter.notifyItemChanged(it.imageSeq)
                        }
                    }

                    // Posted so the scroll runs after the rebinds; it scrolls to the last slot.
                    recyclerView.post {
                        recyclerView.smoothScrollToPosition(mList.size - 1)
                    }
                }
            }
        }
    }

    /**
     * Ignores results where the editor reports no change. An edited image replaces the slot's
     * local path and clears its remote address, and the status becomes UPLOAD_NORMAL; a missing
     * output path throws at the `!!`.
     */
    private fun handleEditorImage(data: Intent?) {
        if (data != null) {
            val isImageEdit = data.getBooleanExtra("image_is_edit", false)
            if (isImageEdit) {

                val filePath = data.getStringExtra("extra_output")
                mList[currentOperatePosition].loadStatus = UploadCarImageAdapter.UPLOAD_NORMAL
                mList[currentOperatePosition].localUrl = filePath!!
                mList[currentOperatePosition].pathUrl = ""
                uploadImageAdapter.notifyItemChanged(currentOperatePosition)

                currentOperatePosition = -1

            }
        }
    }

    /**
     * Deletes the cache video folder, including the copies made in uploadVideo.
     */
    override fun onDestroy() {
        super.onDestroy()
        val rootPath = CacheUtil.getCacheVideoUrl(applicationContext)
        CacheUtil.deleteFile(File(rootPath));
    }

//-----------------拍照----------------

    //当前操作项的位置
    private var currentOperatePosition = -1

    /**
     * 接收照片拍完了,需要设置path给Bean
     */
    @Receive("basePhotoList")
    fun setImgData(data: ArrayList<BasicPhotoModel>) {
        // The returned list is matched to mList by index, and a change applies only when the
        // slot's imageKey equals the entry's part. Local entries with a path become in-progress
        // local images; non-local entries with a blank path clear the slot; any other entry leaves
        // the slot as it is.
        data.forEachIndexed { index, basicPhotoModel ->
            val carModel = mList[index]
            if (carModel.imageKey == basicPhotoModel.part) {

                if (basicPhotoModel.isLocal) {
                    if(!basicPhotoModel.localpath.isNullOrEmpty() && !basicPhotoModel.localpath.isNullOrBlank()){
                        //如果本地有图像
                        carModel.localUrl = basicPhotoModel.localpath
                        carModel.loadStatus = UploadCarImageAdapter.UPLOAD_IN_PROGRESS
                        uploadImageAdapter.notifyItemChanged(index)
                    }

                } else {
                    //清除网络地址的话
                    if( basicPhotoModel.path.isNullOrEmpty() ||  basicPhotoModel.path.isNullOrBlank()){
                        //清空本地地址和网络地址
                        carModel.localUrl = ""
                        carModel.pathUrl = ""
                        carModel.loadStatus = UploadCarImageAdapter.UPLOAD_NORMAL
                        uploadImageAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
        currentAlarmPosition = -1


        // Empties the received list after it has been applied.
        data.clear()

    }


    /**
     * Fetches the market list behind a loading dialog that is hidden on success or error; the
     * request is dropped when the activity is destroyed. It goes on only if exactly one market
     * comes back with a watermark image, then opens the editor on the slot in
     * currentOperatePosition.
     */
    private fun getMarketLogo() {
        LoadUtils.show(this)
        //先得到市场的logo
        ApiFactory.erpApi.getMarketList_a(null, 1, 1)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doFinally { LoadUtils.hidden() }
            .subscribe({

                if (it.size == 1) {
                    val model = it[0]
                    val watermark = model.marketWatermarkImg ?: ""
                    if (!TextUtils.isEmpty(watermark)) {
                        val parent = CacheUtil.getCacheImageUrl(this.applicationContext)
                        // The edited image is written to a new IMG plus millisecond timestamp .png
                        // file in the image cache.
                        val fileName: String = "IMG" + System.currentTimeMillis() + ".png"
                        val f = File(parent, fileName)
                        val currentMpath: String = mList[currentOperatePosition].localUrl
                        val currentPath: String = mList[currentOperatePosition].pathUrl

                        // Uses the intent's shop name when the user has no shop id; otherwise it
                        // uses the user's own shop short name.
                        var shop = if (App.instance.user?.shopIdOfShopRole.isNullOrEmpty()){
                            shopShortName
                        }else{
                            App.instance.user?.shopShortName
                        }
                        
                        // The editor receives the local path, the output file, the request code,
                        // the full address of the remote path, the watermark and the shop name.
                        EditImageActivity.start(
                            this,
                            currentMpath,
                            f.absolutePath,
                            ACTION_REQUEST_EDITIMAGE,
                            App.instance.getImageUrl(currentPath, ""),
                            watermark,
                            shop
                        )
                    } else {
                        ToastUtil.showToast(
                            this.applicationContext,
                            "该市场水印图片不存在,请上传后重试"
                        )
                    }

                } else {
                    ToastUtil.showToast(
                        this.applicationContext,
                        "获取市场logo信息失败"
                    )
                }

            }) {
                ToastUtil.showToast(
                    this.applicationContext,
                    "获取市场logo信息失败"
                )
            }
    }


}
