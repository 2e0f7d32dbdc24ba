/*
 * Shows a back-camera preview with a framing border and lets the user pick a document kind. The
 * kinds are vehicle license, VIN, ID card, general text and business license. On a shot it crops
 * the photo to the border, uploads it with a type name and emits the parsed result through Apollo
 * before finishing. Control runs in this order: permission grant, camera open, surface callbacks
 * into openAction (configure and start preview), shutter click, takePicture, getPicture crop,
 * ocrInfo upload, handleResultWithOCRType. ocrType drives the layout, the upload type and the
 * parsing. isControl and isNeedActionCamera keep a shot in progress from being repeated or having
 * its preview restarted, and onPause/onResume release and reopen the camera.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BusinessLicense
import com.melberix.ewalker.bean.GenerateOCR
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.OCRResultBean
import com.melberix.ewalker.net.ApiFactory
import com.gg.baselibrary.BaseActivity
import com.gg.net.log.LogUtil
import com.gg.utils.BitmapUtil
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_ocr.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * 类名OCRActivity
 * 描述: OCR识别
 */
@Route(path = "/app/ocr")
class OCRActivity : BaseActivity(), SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Set by onPause and surfaceDestroyed; onResume reopens the camera only while this is true and
     * the camera permission is granted.
     */
    private var isPause = false
    /**
     * When true, VIN mode also shows the vehicle license button and vehicle license mode also
     * shows the VIN button.
     */
    @Autowired(name = "isNeedOtherOCR")
    @JvmField var isNeedOtherOCR: Boolean? = false//是否需要其它识别
    /**
     * Null until the permission is granted, and again after releaseCamera; every use goes through
     * a null-safe call.
     */
    var mCamera: Camera? = null
    private var mSurfaceHolder: SurfaceHolder? = null
    /**
     * Torch state; it is flipped only after the new flash mode has been written to the camera.
     */
    var isOpen = false
    /**
     * True from the shutter press until the JPEG callback runs, so takePicture ignores further
     * taps in between.
     */
    var isControl = false
    /**
     * One of the companion OCR_ codes. It starts from the intent, onClick changes it, and it is
     * read both when uploading and again when the response arrives.
     */
    @Autowired(name = "ocrType")@JvmField
    var ocrType = OCR_VIN
    /**
     * Used only by the VIN and vehicle license results. TYPE_VIN_SCAN or null emits and finishes
     * at once. TYPE_ONE_STEP asks for confirmation first, and any other value does nothing.
     */
    @Autowired(name = "type")@JvmField
    var mType: String? = TYPE_VIN_SCAN
    @Autowired(name = "generateOcrTip") @JvmField
    var generateOcrTip: String? = ""

    @Autowired(name = "generateOcrName") @JvmField
    var generateOcrName: String? = ""
    /**
     * Tag under which the general-text result is emitted.
     */
    @Autowired(name = "tag") @JvmField
    var busTag: String? = ""
    /**
     * Copied unchanged into the ID card and vehicle license results before they are emitted.
     */
    @Autowired(name = "extraData")@JvmField
    var extraData: String? = ""
    /**
     * False while a shot is being recognized, so surfaceChanged does not reconfigure and restart
     * the preview; resetCamera sets it back to true.
     */
    private var isNeedActionCamera = true

    override fun getLayoutRes() = R.layout.activity_ocr

    public override fun initTitle() {}

    public override fun initArguments() {}

    public override fun isFitStatusBar() =false


    /**
     * The permission subscription lives until DESTROY. The camera is opened and the shutter wired
     * only on grant, so without permission take_picture has no listener, while the mode buttons
     * are wired either way.
     */
    override fun initView() {
        (RxPermissions(this).request( Manifest.permission.CAMERA)).compose(this.bindUntilEvent<Boolean>(ActivityEvent.DESTROY)).subscribe {
            if (it) {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
                take_picture.setOnClickListener(this)
                // Registering the surface callback after the camera is open lets surfaceCreated go
                // straight to configuring it.
                initSurfaceView()
            }

        }
        driving.setOnClickListener(this)
        vin.setOnClickListener(this)
        idCard.setOnClickListener(this)
        generate.setOnClickListener(this)
        generate.text = generateOcrName
        image_back.setOnClickListener(this)
        setViewHideShowForOCRType()
        // Asks for the permission again, which returns at once if it is already granted. A device
        // without flash only gets a toast; otherwise the camera toggles between torch and off.
        flash_toggle.setOnClickListener {
            RxPermissions(this@OCRActivity).request( Manifest.permission.CAMERA).subscribe({
                if (it) {
                    val isHaveFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                    if (!isHaveFlash) {
                        toast("您的手机不支持开启手电筒")
                    } else {
                        val parameters = mCamera?.parameters
                        if (!isOpen) {
                            parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                        } else {
                            parameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF;
                        }
                        mCamera?.parameters = parameters
                        isOpen = !isOpen
                        if (isOpen) {
                            flash_toggle.setImageResource(R.drawable.ic_scan_flash_on)
                        } else {
                            flash_toggle.setImageResource(R.drawable.ic_scan_flash_off)
                        }
                    }
                }

            }, { it.printStackTrace() })
        }
    }

    /**
     * Shows the button for the current mode, plus the paired VIN or vehicle license button when
     * isNeedOtherOCR is true, and hides the rest. For example, OCR_VIN with isNeedOtherOCR true
     * shows vin and driving, sets the VIN prompt and uses a 60dp border. Unknown codes leave the
     * layout unchanged.
     */
    private fun setViewHideShowForOCRType() {
        when (ocrType) {
            OCR_VEHICLE_LICENSE -> {
                driving.visibility = View.VISIBLE
                if (isNeedOtherOCR == true) {
                    vin.visibility = View.VISIBLE
                } else {
                    vin.visibility = View.GONE
                }
                idCard.visibility = View.GONE
                generate.visibility = View.GONE
                businessLicense.visibility = View.GONE
                setTipsForView(driving.id)
            }
            OCR_VIN -> {
                vin.visibility = View.VISIBLE
                if (isNeedOtherOCR == true) {
                    driving.visibility = View.VISIBLE
                } else {
                    driving.visibility = View.GONE
                }
                idCard.visibility = View.GONE
                generate.visibility = View.GONE
                businessLicense.visibility = View.GONE
                setTipsForView(vin.id)
            }
            OCR_ID_CARD -> {
                vin.visibility = View.GONE
                driving.visibility = View.GONE
                idCard.visibility = View.VISIBLE
                generate.visibility = View.GONE
                businessLicense.visibility = View.GONE
                setTipsForView(idCard.id)
            }
            OCR_GENERATE -> {
                vin.visibility = View.GONE
                driving.visibility = View.GONE
                idCard.visibility = View.GONE
                businessLicense.visibility = View.GONE
                generate.visibility = View.VISIBLE
                setTipsForView(generate.id)
            }
            OCR_BUSINESS_LICENSE -> {
                vin.visibility = View.GONE
                driving.visibility = View.GONE
                idCard.visibility = View.GONE
                businessLicense.visibility = View.VISIBLE
                generate.visibility = View.GONE
                setTipsForView(businessLicense.id)
            }
        }
    }

    private fun initSurfaceView() {
        // Immersive sticky, fullscreen and hidden-navigation flags keep the system bars off the
        // preview.
        surfaceView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        mSurfaceHolder = surfaceView.holder
        mSurfaceHolder?.setFormat(PixelFormat.TRANSLUCENT)//这里要将背景透明
        mSurfaceHolder?.addCallback(this)

    }

    /**
     * Returns early without a camera or while a shot is pending. The JPEG callback decodes,
     * rotates, crops and uploads the image, and every failure path ends in resetCamera.
     */
    private fun takePicture() {
        if (mCamera == null || isControl) {
            return
        }
        isControl = true
        // Camera.takePicture stops the preview, so surface changes must not restart it until the
        // result is handled.
        isNeedActionCamera = false
        var bitmap: Bitmap?
        //拍照生成bitmap，裁剪后上传识别
        try {


            mCamera?.takePicture(null, null, Camera.PictureCallback { bytes, camera ->
                isControl = false
                LoadUtils.show(this, "识别中")
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                var matrix = Matrix()
                // Rotates by the same 90 degrees as the display orientation set in openAction, so
                // a 1280x720 JPEG becomes 720x1280 and matches the portrait preview.
                matrix.setRotate(90f)
                bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, false)
                // Crops to the on-screen border before upload, so only the framed region is sent.
                bitmap = getPicture(bitmap!!)

                // The multipart form has a "file" part holding the bitmap bytes and a "type" part
                // from getOcrType.
                val vinFile = MultipartBody.Part.createFormData("file", "vinFile"
                        , RequestBody.create(MediaType.parse("multipart/form-data"), BitmapUtil.bmpToByteArray(bitmap!!, true)))
                val type = MultipartBody.Part.createFormData("type", getOcrType());

                // Enqueued asynchronously. Retrofit on Android delivers these callbacks on the
                // main thread, so toasts and views can be touched here.
                ApiFactory.erpApi.ocrInfo(vinFile, type).enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        LoadUtils.hidden()
                        toast("识别错误请重新扫描")
                        resetCamera()
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        LoadUtils.hidden()
                        isControl = false
                        // Only HTTP 200 is parsed. The body must be JSON whose integer "code"
                        // equals 1 for "result" to be handled; any other code, status or exception
                        // leads to a toast and a camera reset.
                        if (response.code() == 200) {


                            var responseString = response?.body()?.string()
                            try {
                                var responseObj = JSONObject(responseString)
                                var code = responseObj.getInt("code")
                                if (code == 1) {
                                    // This call sits inside the try, so a failed parse or null
                                    // bean in the handler also ends in the "data error" toast and
                                    // a reset.
                                    handleResultWithOCRType(responseObj.getString("result").toString())

                                } else {
                                    toast("识别错误请重新扫描")
                                    resetCamera()
                                }
                            } catch (e: Exception) {
                                toast("数据异常请重试")
                                resetCamera()
                            }

                        } else {
                            toast("网络不给力")
                            resetCamera()
                        }

                    }
                })

            })
        } catch (e: Exception) {
            // Reached only if takePicture throws synchronously; clearing the flag lets the shutter
            // work again.
            isControl = false
        }
    }

    /**
     * Allows surfaceChanged to configure the camera again and restarts the preview on the existing
     * camera, ready for another shot.
     */
    fun resetCamera() {
        isNeedActionCamera = true
        openAction()
    }

    /**
     * Parses the result according to ocrType as it stands when the response arrives, emits it and
     * usually finishes. The one-step dialogs finish only on confirm and reset the camera on
     * cancel.
     */
    fun handleResultWithOCRType(responseString: String) {
        when(ocrType){
            OCR_BUSINESS_LICENSE->{
                var resultBean = GsonUtil.jsonToBean(responseString, BusinessLicense::class.java)!!
                LogUtil.d("-------------------------" + resultBean)
                Apollo.emit("ocrBusinessLicense", resultBean)
                finish()
            }
            OCR_GENERATE -> {
                val ocr = GsonUtil.jsonToBean(responseString, GenerateOCR::class.java)!!
                // Only the last text detection is used; an empty list or empty last text is
                // treated as a failed scan.
                if (ocr.textDetections.isNullOrEmpty() || ocr.textDetections?.last()?.detectedText.isNullOrEmpty()) {
                    toast("识别错误请重新扫描1111")
                    resetCamera()
                } else {
                    // Uses busTag as the tag when it is set, and sends the last detection's text,
                    // or an empty string when that is null.
                    Apollo.emit(if (busTag.isNullOrEmpty()) "" else busTag, if (ocr.textDetections?.last() == null) "" else ocr.textDetections?.last()?.detectedText ?: "")

                    finish()
                }
            }
            OCR_ID_CARD -> {
                var resultBean = GsonUtil.jsonToBean(responseString, OCRIDCardInfo::class.java)!!
                resultBean.extraData = extraData
                Apollo.emit("ocrIdcardInfo", resultBean)
                finish()
            }
            OCR_VIN -> {
                // The VIN result is the vin field of the parsed OCRResultBean.
                val vin = GsonUtil.jsonToBean(responseString, OCRResultBean::class.java)!!.vin
                if (mType == TYPE_VIN_SCAN || null == mType) {
                    Apollo.emit("vin", vin)
                    finish()
                } else if (mType == TYPE_ONE_STEP) {
                    // The dialog cannot be dismissed by back or outside taps, so the user must
                    // choose. Cancel rescans; confirm emits with an extra true argument, opens the
                    // car entry route and finishes.
                    AlertDialog.Builder(this)
                            .setMessage("是否用车架号（$vin）的车辆发车")
                            .setNegativeButton(R.string.cancel) { _, _ ->
                                resetCamera()
                            }
                            .setPositiveButton(R.string.confirm) { _, _ ->
                                Apollo.emit("vin", vin, true)
                                ARouter.getInstance().build("/app/car/entry/first")
                                        .withString("type", "Type_Car_Entry")
                                        .withString("title", getString(R.string.one_step_put_car))
                                        .navigation()
                                finish()
                            }
                            .setCancelable(false)
                            .create().show()
                }
            }
            OCR_VEHICLE_LICENSE -> {
                var resultBean = GsonUtil.jsonToBean(responseString, OCRResultBean::class.java)
                // Requires both the bean and its frontInfo to be non-null; extraData travels along
                // with the emitted frontInfo.
                resultBean!!.frontInfo!!.extraData = extraData
                if (mType == TYPE_VIN_SCAN || null == mType) {
                    Apollo.emit("driver", resultBean.frontInfo)
                    finish()
                } else if (mType == TYPE_ONE_STEP) {
                    AlertDialog.Builder(this)
                            .setMessage("是否用车架号（${resultBean.frontInfo?.vin}）的车辆发车")
                            .setNegativeButton(R.string.cancel) { _, _ ->
                                resetCamera()
                            }
                            .setPositiveButton(R.string.confirm) { _, _ ->
                                Apollo.emit("driver", resultBean.frontInfo, true)
                                ARouter.getInstance().build("/app/car/entry/first").withString("type", "Type_Car_Entry")
                                        .withString("title", getString(R.string.one_step_put_car))
                                        .navigation()
                                finish()
                            }
                            .setCancelable(false)
                            .create().show()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Maps ocrType to the server's type name; any unknown code is sent as general text
     * recognition.
     */
    fun getOcrType(): String {
        when (ocrType) {
            OCR_VEHICLE_LICENSE -> return "vehicleLicense"
            OCR_VIN -> return "vin"
            OCR_ID_CARD -> return "idCard"
            OCR_GENERATE -> return "generalBasicOCR"
            OCR_BUSINESS_LICENSE -> return "bizLicense"
            else -> return "generalBasicOCR"
        }
    }

    /**
     * Maps the border's screen rectangle into bitmap pixels by scaling each axis with the
     * bitmap-to-surface ratio. Example: a 720x1280 bitmap on a 1080x1920 surface gives 0.667 per
     * axis, so a border at top 600 with height 300 becomes top 400 with height 200. The border's
     * global coordinates are used as surface coordinates.
     */
    fun getPicture(bitmap: Bitmap): Bitmap {
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()

        //目标尺寸
        val viewW = surfaceView.width.toFloat()
        val viewH = surfaceView.height.toFloat()

        val rateW = w / viewW
        val rateH = h / viewH

        //截取区域
        val rect = Rect()
        view_border.getGlobalVisibleRect(rect)
        //逆推回原图的像素
        val left = (rect.left * rateW).toInt()
        val top = (rect.top * rateH).toInt()

        //截取宽度，同比例
        val width = (rect.width() * rateW).toInt()
        val height = (rect.height() * rateH).toInt()

        return Bitmap.createBitmap(bitmap, left, top, width, height)
    }

    /**
     * Mode buttons only change the prompt, the border and ocrType; visibility stays as
     * setViewHideShowForOCRType left it.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.take_picture -> {
                takePicture()
            }
            R.id.driving -> {
                setTipsForView(view.id)
                ocrType = OCR_VEHICLE_LICENSE

            }
            R.id.vin -> {
                setTipsForView(view.id)
                ocrType = OCR_VIN
            }
            R.id.idCard -> {
                setTipsForView(view.id)
                ocrType = OCR_ID_CARD
            }
            R.id.businessLicense -> {
                setTipsForView(view.id)
                ocrType = OCR_BUSINESS_LICENSE
            }
            R.id.generate -> {
                setTipsForView(view.id)
                ocrType = OCR_GENERATE
            }
            R.id.image_back -> {
                onBackPressed()
            }

        }

    }

    /**
     * Sets the prompt for the chosen button, resizes the border and highlights the chosen label. i
     * must be the id of a TextView.
     */
    private fun setTipsForView(i: Int) {
        ocr_prompt.text = when (i) {
            R.id.vin -> "请确保vin码在框内"
            R.id.driving -> "请确保行驶证边缘在框内"
            R.id.idCard -> "请确保身份证正面在框内"
            R.id.generate -> generateOcrTip
            R.id.businessLicense -> "请确保营业执照在框内"
            else -> ""
        }

        val layoutParams = view_border.layoutParams

        when (i) {
            // Card-shaped documents get a 200dp-high frame, and single-line VIN or general text
            // gets a 60dp frame.
            R.id.driving, R.id.idCard -> layoutParams.height = Utils.dip2px(this, 200)
            R.id.generate, R.id.vin -> layoutParams.height = Utils.dip2px(this, 60)
            // The business license keeps its height and is placed below the back button instead.
            R.id.businessLicense -> {
                (layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, R.id.image_back)
            }
        }
        view_border.layoutParams = layoutParams

        // Resets the mode labels to white before the chosen one is coloured orange.
        driving.setTextColor(ContextCompat.getColor(this, R.color.white))
        vin.setTextColor(ContextCompat.getColor(this, R.color.white))
        idCard.setTextColor(ContextCompat.getColor(this, R.color.white))
        generate.setTextColor(ContextCompat.getColor(this, R.color.white))

        (findViewById<TextView>(i)).setTextColor(ContextCompat.getColor(this, R.color.text_orange))
    }

    override fun onResume() {
        super.onResume()
        // On first launch isPause is false, so the camera comes from the permission path in
        // initView instead.
        if (isPause && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            isPause = false
            openCamera()
        }
    }

    /**
     * Stops the preview and releases the camera so other apps can use it while paused; isPause
     * lets onResume reopen it.
     */
    override fun onPause() {
        super.onPause()
        if(null!=mCamera) {
            mCamera?.stopPreview()
        }
        releaseCamera()
        isPause = true
    }

    private fun releaseCamera() {
        if (mCamera != null) {
            mCamera?.release()
            mCamera = null
        }
    }

    /**
     * Releases any held camera first, so openAction always opens a fresh instance.
     */
    private fun openCamera() {
        if (mCamera != null) {
            releaseCamera()
        }
        openAction()
    }

    /**
     * Opens the camera if needed and binds it to the current holder in portrait. It picks preview
     * and picture sizes, enables continuous focus and starts the preview. It is called from
     * surfaceCreated, surfaceChanged, openCamera and resetCamera.
     */
    private fun openAction() {
        if (mCamera == null) {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
        }
        mCamera?.stopPreview()
        try {
            mCamera?.setPreviewDisplay(mSurfaceHolder)
            mCamera?.setDisplayOrientation(90)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val parameters = mCamera?.parameters
        // maxSize 0 takes 1280x720 if offered, otherwise the first preview size.
        getSupportedSize(parameters?.supportedPreviewSizes, 0)?.let {
            parameters?.setPreviewSize(it.width, it.height)
            val layoutParams = surfaceView.layoutParams
            // Preview sizes are landscape and the display is rotated, so the surface height is
            // screen width times width/height. For example, 1280x720 on a 1080-pixel-wide screen
            // gives 1920.
            layoutParams.height = resources.displayMetrics.widthPixels * it.width / it.height
            surfaceView.requestLayout()
        }
        // The picture size is 1280x720 if offered, otherwise the first size at most 1280 wide,
        // otherwise the last size.
        getSupportedSize(parameters?.supportedPictureSizes, 1280)?.let {
            parameters?.setPictureSize(it.width, it.height)
        }
        parameters?.set("orientation", "portrait")
        parameters?.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        mCamera?.parameters = parameters
        mCamera?.startPreview()
    }

    /**
     * 优先取1280x720；否则取第一个宽度不超过maxSize的尺寸，都不满足时取最后一个；maxSize<=0时取第一个
     */
    private fun getSupportedSize(supportedSizeList: MutableList<Camera.Size>?, maxSize: Int): Camera.Size? {
        // Returns null for a null or empty list; openAction then keeps the camera's current size.
        return if (supportedSizeList.isNullOrEmpty()) {
            null
        } else {
            var index = 0
            for (size in supportedSizeList ?: mutableListOf()) {
                if (size.width == 1280 && size.height == 720) {
                    return size
                }
            }
            // Example: sizes [1920x1080, 1600x1200, 1024x768] with maxSize 1280 give 1024x768; if
            // none were at most 1280 wide, the last one would be returned.
            if (maxSize > 0) {
                index = supportedSizeList!!.size - 1
                for (i in 0 until supportedSizeList!!.size) {
                    val size = supportedSizeList[i]
                    if (maxSize >= size.width) {
                        index = i
                        break
                    }
                }
            }
            supportedSizeList?.get(index)
        }
    }

    /**
     * Keeps the newest holder and reconfigures the camera unless a shot is waiting for its result.
     */
    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        mSurfaceHolder = holder
        if (isNeedActionCamera) {
            openAction()
        }
    }

    /**
     * Releases the camera when the surface goes away and marks the activity paused so onResume
     * reopens it.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        isPause = true
        releaseCamera()
    }

    /**
     * Always configures the camera here, opening it again if it was released, whatever
     * isNeedActionCamera says.
     */
    override fun surfaceCreated(holder: SurfaceHolder?) {
        mSurfaceHolder = holder
        openAction()
    }

    /**
     * OCR_ codes 1 to 5 are the values of ocrType; the TYPE_ strings are the accepted values of
     * mType.
     */
    companion object {
        const val OCR_VEHICLE_LICENSE = 1
        const val OCR_VIN = 2
        const val OCR_ID_CARD = 3
        const val OCR_GENERATE = 4
        const val OCR_BUSINESS_LICENSE = 5
        const val TYPE_VIN_SCAN = "type_vin_scan"
        const val TYPE_ONE_STEP = "type_one_step"
    }
}
