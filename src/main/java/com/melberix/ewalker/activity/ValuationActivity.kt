/*
 * Lets a user attach one photo, enter a price and a remark, and upload them as a car's detection
 * result. The image button opens a single-choice picker, and onActivityResult stores the picked
 * path in mImagePath and shows a preview. Save checks the image, then the price, and compresses
 * the photo with Luban. Only when compression succeeds does it send a multipart upload with the
 * price, remark, photo, both ids and the current user. A response code of 1 emits a "car" event
 * with carId and closes the screen.
 */
package com.melberix.ewalker.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.GlideEngine
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_valuation.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

// 检测及估值
@Route(path = "/app/valuation")
class ValuationActivity : BaseActivity() {

    /**
     * Read only inside the compression callback when building form parts; if never assigned, that
     * read throws UninitializedPropertyAccessException.
     */
    lateinit var detectionId: String

    lateinit var carId: String

    private val themeId: Int by lazy { R.style.ewalker_picture_default_style }

    /**
     * Empty means no photo has been picked yet, which save rejects; only onActivityResult replaces
     * it.
     */
    var mImagePath = ""

    override fun initArguments() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_valuation
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back).setLeftClick {
            finish()
        }.setMiddleText("检测及估值").create()
    }

    override fun initData() {

    }

    override fun initView() {
        Utils.setEditFilter(priceEdit, 2)


        // A single drawable instance with the same bounds marks both the price and photo titles as
        // required.
        val requiredDrawable =
                ContextCompat.getDrawable(this, R.drawable.ic_required)
        requiredDrawable?.setBounds(0, 0, 16, 16) //必须设置图片大小，否则不显示
        priceTitle.setCompoundDrawables(requiredDrawable, null, null, null)
        photoTitle.setCompoundDrawables(requiredDrawable, null, null, null)

        save.setOnClickListener {

            // Checks run in order image, empty price, price range, so only the first failing one
            // is reported.
            if (TextUtils.isEmpty(mImagePath)) {
                toast("上传图片不能为空")
                return@setOnClickListener
            }

            if (priceEdit.text.toString().isEmpty()) {
                toast("评估价格不能为空")
                return@setOnClickListener
            }

            if (priceEdit.text.toString().toDoubleOrNull()?.let { it in 0.0..10000.0 } != true) {
                toast("评估价格需要在0~10000之间")
                return@setOnClickListener
            }

            // The loading indicator is hidden again in onError and in the upload subscriber.
            LoadUtils.show(this)

            Luban.with(this)
                    .load(mImagePath)
                    .setCompressListener(object : OnCompressListener {
                        override fun onSuccess(file: File?) {
                            // shr(10) turns the byte count into whole KiB, e.g. 204800 bytes logs
                            // 200; a null file logs null.
                            KLog.w("compress", "压缩成功" + file?.length()?.shr(10))
                            //1,创建RequestBody
                            // MediaType.parse() 里面是上传的文件类型。
                            val imageRequestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                            // 相当于<input>标签中name属性、后台Controller中应接受此file文件的字段名
                            // fileName为实际文件名。
                            val imageFileBody = MultipartBody.Part.
                            createFormData("uploadFile", file?.name, imageRequestBody)

                            val detectionIdBody =
                                MultipartBody.Part.createFormData("detectionId", detectionId)

                            val carIdBody =
                                MultipartBody.Part.createFormData("carId", carId)

                            // Taken from the current App user at upload time; with no user the
                            // value passed is null.
                            val detectUserIdBody = MultipartBody.Part.createFormData(
                                "detectUserId",
                                App.instance.user?.userId
                            )

                            // Sent as the raw text, so "12.50" reaches the server exactly as typed
                            // rather than reformatted.
                            val detectionPriceBody = MultipartBody.Part.createFormData(
                                "detectionPrice",
                                priceEdit.text.toString()
                            )

                            val detectionRemarkBody = MultipartBody.Part.createFormData(
                                "detectionRemark",
                                remarkEdit.text.toString()
                            )

                            // bindToLifecycle ties the subscription to this activity's lifecycle,
                            // so closing the screen mid-upload stops the callback from running.
                            ApiFactory.erpApi.uploadDetectResult(detectionPriceBody, carIdBody, detectionIdBody, detectUserIdBody, detectionRemarkBody, imageFileBody)
                                    .compose(Composers.composeWithoutResponse())
                                    .compose(this@ValuationActivity.bindToLifecycle<Response<NullBean>>())
                                    .subscribe {
                                        LoadUtils.hidden()
                                        // Any other code shows the server's message and leaves the
                                        // form filled so the user can retry.
                                        if (it.code == 1) {

                                            // Emitted before finish so subscribers of the "car"
                                            // event receive the carId this result belongs to.
                                            Apollo.emit("car", carId)
                                            toast("复检成功")
                                            finish()
                                        }else {
                                            toast(it.msg)
                                        }

                                    }

                        }

                        // A compression failure ends the attempt without uploading anything.
                        override fun onError(e: Throwable) {

                            KLog.w("compress", "压缩失败")
                            LoadUtils.hidden()
                            toast("图片压缩失败")
                        }

                        override fun onStart() {
                            // 压缩开始前调用
                            KLog.w("compress", "压缩开始")
                        }
                    })
                    .launch()//启动压缩

        }

        cancel.setOnClickListener {
            finish()
        }

        update_image.setOnClickListener {
            selectImage()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other requests and cancelled picks leave mImagePath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Single selection mode set in selectImage makes the first entry the picked image; an
            // empty list would throw IndexOutOfBoundsException.
            val media: LocalMedia = selectList[0]
            // 优先使用 Android Q 的路径，没有时用原路径
            val path: String = if (media.androidQToPath.isNullOrEmpty()) {
                media.path
            } else {
                media.androidQToPath
            }
            mImagePath = path
            // The preview loads from the same path that save later compresses.
            GlideApp.with(this).load(mImagePath).centerCrop().into(photo)

        }
    }

    /**
     * 开始选择图片
     */
    private fun selectImage() {
        // The result comes back through onActivityResult under PictureConfig.CHOOSE_REQUEST; the
        // picker's own compression is separate from the Luban pass on save.
        PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .theme(themeId)// 主题
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true) // 是否显示拍照按钮,true or false
                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .hideBottomControls(true)
                .previewEggs(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)
                .forResult(PictureConfig.CHOOSE_REQUEST) // 结果回调onActivityResult code
    }
}
