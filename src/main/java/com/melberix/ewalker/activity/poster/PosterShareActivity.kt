/*
 * Shows a poster image with editable contact, consultant and description fields laid over it, and
 * lets the user send the composed poster to a WeChat chat or Moments, or only save it to storage.
 * initView loads the poster bitmap off the main thread, keeps it in mViewBitmap and, once the
 * image is laid out, sizes the overlay, QR code and text from one scale factor. The navigation
 * bar's right button calls showShareDialog, which wires the bottom sheet buttons and names the
 * output file by a hash from Utils.md5 of the poster ids and the entered text. getViewBitmap
 * rebuilds the poster in a separate layout sized to the full screen, renders and saves it, then
 * passes the file to shareImageToWX for the chosen scene, or stops after saving when the scene is
 * null.
 */
package com.melberix.ewalker.activity.poster

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.poster.SharePicInfo
import com.melberix.ewalker.net.UrlConfig
import com.melberix.ewalker.utils.AppConstant
import com.melberix.ewalker.utils.QrCodeUtils
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.BitmapUtil
import com.gg.utils.Utils
import com.gg.utils.screenHeight
import com.gg.utils.screenWidth
import com.gg.utils.toast
import com.gg.utils.share.CopyViewUtils
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.RxView
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_poster_share.*
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

@Route(path = "/app/poster/share")
class PosterShareActivity : BaseActivity() {

    /**
     * Created on first use with the app's WeChat app id, so no share request can be sent before a
     * share button is pressed.
     */
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(application.applicationContext, App.getInstance().wxAppId) }
    /**
     * Inflated once and reused as the bottom sheet's content, so the findViewById calls in
     * showShareDialog always reach the same button views.
     */
    private val dialogView by lazy { layoutInflater.inflate(R.layout.dialog_share_poster, null) }
    private val blackColor by lazy { ContextCompat.getColor(this, R.color.text_black1) }
    private val whiteColor by lazy { ContextCompat.getColor(this, R.color.white) }
    internal val screenWidth: Int by lazy { screenWidth() }
    internal val screenHeight: Int by lazy { screenHeight() }

    /**
     * Fit factor written by the post-layout runnable in initView; it stays 1 until the poster
     * bitmap has loaded and been laid out.
     */
    internal var scale = 1f
    @JvmField
    @Autowired(name = "data")//指定这个字段对应的序列化参数名称，名称必须和传值时写的KEY一样
    var data: SharePicInfo = SharePicInfo()

    private lateinit var bar: DefaultNavigationBar
    /**
     * Assigned only after the poster bitmap loads, so getViewBitmap checks isInitialized before
     * reading it.
     */
    private lateinit var mViewBitmap: Bitmap
    /**
     * Written by the save step in getViewBitmap and read in that chain's onNext, which runs only
     * after the save has finished.
     */
    private lateinit var shareSavePath: File
    private lateinit var bottomSheetDialog: BottomSheetDialog

    override fun getLayoutRes(): Int = R.layout.activity_poster_share

    override fun initTitle() {
        super.initTitle()
        // Builds the bar only once, even if initTitle is called again.
        if (!this::bar.isInitialized) {
            bar = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.title_poster_share))
                .setRightIcon(R.drawable.ic_share_3)
                .setRightClick { showShareDialog() }
                .create()
        }
    }

    override fun initView() {
        super.initView()
        // Style type 1 gets white text on a half-transparent band; every other value, including
        // the default, gets black text on a transparent band. getViewBitmap repeats the same
        // choice for the rendered copy.
        if (data.posterStyleType != 1) {//黑色
            parentLayout.setBackgroundResource(R.color.transparent)
            label_connect.setTextColor(blackColor)
            label_sale_consultant.setTextColor(blackColor)
            sale_consultant.setTextColor(blackColor)
            connect.setTextColor(blackColor)
            description.setTextColor(blackColor)
            description.setBackgroundResource(R.drawable.shape_c666666_r4_rectangle)
            sale_consultant.setBackgroundResource(R.drawable.shape_c666666_r4_rectangle)
            connect.setBackgroundResource(R.drawable.shape_c666666_r4_rectangle)
        } else {
            parentLayout.setBackgroundResource(R.color.half_transparent)
            label_connect.setTextColor(whiteColor)
            label_sale_consultant.setTextColor(whiteColor)
            sale_consultant.setTextColor(whiteColor)
            connect.setTextColor(whiteColor)
            description.setTextColor(whiteColor)
            description.setBackgroundResource(R.drawable.shape_cffffff_r4_rectangle)
            sale_consultant.setBackgroundResource(R.drawable.shape_cffffff_r4_rectangle)
            connect.setBackgroundResource(R.drawable.shape_cffffff_r4_rectangle)
        }
        // The emitted view is not used. It only starts the chain, and the observeOn before map
        // moves the blocking Glide load onto a new thread.
        Observable.just(image)
                .observeOn(Schedulers.newThread())
                .map {
                    // submit().get() blocks until Glide finishes; any failure, such as a bad URL,
                    // falls back to the bundled default poster, so the subscriber always receives
                    // a bitmap.
                    return@map try {
                        GlideApp.with(this@PosterShareActivity)
                                .asBitmap()
                                .load(App.getInstance().getImageUrl(data.posterInfoImageUrl))
                                .submit()
                                .get()
                    } catch (e: Exception) {
                        GlideApp.with(this@PosterShareActivity)
                                .asBitmap()
                                .load(R.drawable.poster_default_img)
                                .fitCenter()
                                .submit()
                                .get()
                    }
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this@PosterShareActivity.bindToLifecycle())
                .subscribe {
                    mViewBitmap = it
                    GlideApp.with(this@PosterShareActivity)
                            .load(it)
                            .fitCenter()
                            .into(image)
                    // Posted so that it runs after the image has been laid out; before that,
                    // getLocationOnScreen would not give the image's final position.
                    image.post(@SuppressLint("SetTextI18n")
                    object : Runnable {
                        override fun run() {
                            val positions = IntArray(2)
                            image.getLocationOnScreen(positions)

                            // The space left below and to the right of the image's top-left
                            // corner, minus the container's bottom and end padding.
                            val height = screenHeight - positions[1] - rootContainer.paddingBottom
                            val width = screenWidth - positions[0] - rootContainer.paddingEnd
                            // Takes the smaller of the height and width ratios, rounded to 5
                            // places, so the bitmap fits both ways. For example, a 1080x2000
                            // bitmap with 1000x1600 free gives min(0.8, 0.92593) = 0.8.
                            scale = BigDecimal(height).divide(BigDecimal(it.height), 5, RoundingMode.HALF_UP).toFloat().coerceAtMost(BigDecimal(width).divide(BigDecimal(it.width), 5, RoundingMode.HALF_UP).toFloat())
                            parentLayout.layoutParams = parentLayout.layoutParams.apply {
                                // The band is as wide as the scaled bitmap but no wider than the
                                // free width: with the numbers above, 1080 * 0.8 = 864, which is
                                // under 1000.
                                this.width = BigDecimal(it.width).multiply(BigDecimal(scale.toDouble())).toInt().coerceAtMost(width)
                                // The band height depends only on the free height, never on the
                                // bitmap: 1600 / 16 * 3 = 300.
                                this.height = BigDecimal(height).divide(BigDecimal(16), 5, RoundingMode.HALF_UP).multiply(BigDecimal(3)).toInt()
                            }

                            qrCode.layoutParams = qrCode.layoutParams.apply {
                                // The QR code takes 20% of the band width; BigDecimal(0.2) holds
                                // the double's exact binary value and toInt truncates, so 864
                                // gives 172.
                                this.width = BigDecimal(parentLayout.layoutParams.width).multiply(BigDecimal(0.2)).toInt()
                                // Kept square so the generated QR bitmap is not stretched.
                                this.height = this.width
                            }
                            setQRCodeBg(qrCode)
                            // The description box gets 25% of the band width, which is 216 for an
                            // 864 band.
                            description.layoutParams = description.layoutParams.apply {
                                this.width = BigDecimal(parentLayout.layoutParams.width).multiply(BigDecimal(0.25)).toInt()
                            }

                            // Below 1 the base sizes are multiplied and above 1 they are divided,
                            // so the text never grows past its base dimension: a 39px base becomes
                            // 31.2px at a scale of either 0.8 or 1.25.
                            if (scale < 1) {
                                label_connect.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_13) * scale)
                                label_sale_consultant.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_13) * scale)
                                sale_consultant.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_13) * scale)
                                connect.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_13) * scale)
                                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_11) * scale)
                            } else {
                                label_connect.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_13) / scale)
                                label_sale_consultant.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_13) / scale)
                                sale_consultant.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_13) / scale)
                                connect.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_13) / scale)
                                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_11) / scale)
                            }
                        }
                    })
                }

        // Limits the contact to 11 characters.
        connect.filters = arrayOf(InputFilter.LengthFilter(11))
        // The length filter runs first and may cut the inserted text to fit 6 characters. The
        // second filter then drops the whole chunk unless every character is a letter, a digit,
        // '|' or in the pattern's CJK range.
        sale_consultant.filters = arrayOf(InputFilter.LengthFilter(6), InputFilter { source, _, _, _, _, _ ->
            val pattern = Pattern.compile("[a-zA-Z0-9|\u4e00-\u9fa5]+")
            val matcher = pattern.matcher(source.toString())
            // A deletion arrives as an empty source, which does not match "+"; returning "" for it
            // gives the same result as accepting the deletion.
            return@InputFilter if (!matcher.matches()) {
                ""
            } else {
                source.toString()
            }
        })
        description.filters = arrayOf(InputFilter.LengthFilter(6))

        // Prefilled from the signed-in user; a missing user or a null name or mobile throws and
        // stops initView.
        sale_consultant.setText(App.getInstance().user?.userName ?: throw NullPointerException())
        connect.setText(App.getInstance().user?.userMobile ?: throw NullPointerException())
    }

    internal fun setQRCodeBg(imageView: ImageView) {
        // The first subscribeOn is the one nearest the source, so the measuring and QR generation
        // run on the computation scheduler, not the main thread.
        Observable.just(imageView)
                .subscribeOn(Schedulers.computation())
                .map {
                    // The QR bitmap size comes from the view's measured size under an unspecified
                    // spec, not straight from the layout params set just before this call.
                    it.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    // Encodes UrlConfig.wxShopUrl; a null result from QrCodeUtils becomes an
                    // error, and this subscribe has no error handler.
                    return@map QrCodeUtils.createQRImage(UrlConfig.wxShopUrl, it.measuredWidth, it.measuredHeight, null)
                            ?: throw NullPointerException()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    GlideApp.with(this@PosterShareActivity)
                            .load(it)
                            .error(R.drawable.item_car_placeholder)
                            .placeholder(R.drawable.item_car_placeholder)
                            .centerCrop()
                            .into(imageView)
                }
    }

    /**
     * Reads the current field values on every call, so the file name follows any edits made since
     * the last time the sheet opened.
     */
    private fun showShareDialog() {//展示dialog
        val posterTypeId = data.posterTypeId
        val posterInfoId = data.posterInfoId
        val connect = connect.text.toString()
        val saleConsultant = sale_consultant.text.toString()
        val description = description.text

        // The same ids and the same text give the same name, which lets the share buttons reuse a
        // poster already saved for this content.
        val fileName = Utils.md5("${posterTypeId}_${posterInfoId}_${connect}_${saleConsultant}_${description}")
        // The dialog and its cancel handler are created once; the toggle below then opens or
        // closes the sheet on each press of the bar button.
        if (!this::bottomSheetDialog.isInitialized) {
            bottomSheetDialog = BottomSheetDialog(this@PosterShareActivity)
            bottomSheetDialog.setContentView(dialogView)

            RxView.clicks(dialogView.findViewById<View>(R.id.cancel)).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .compose(this@PosterShareActivity.bindToLifecycle<Any>())
                    .subscribe {
                        bottomSheetDialog.dismiss()
                    }
        }
        if (bottomSheetDialog.isShowing) {
            bottomSheetDialog.dismiss()
        } else {
            bottomSheetDialog.show()
        }

        // RxView.clicks sets the view's click listener, so each call replaces the earlier listener
        // and clicks use the fileName captured on this call.
        RxView.clicks(dialogView.findViewById<View>(R.id.qWechatFriends)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this@PosterShareActivity.bindToLifecycle<Any>())
                .subscribe {
                    // When a file for this content already exists, the render is skipped and
                    // that existing file is sent.
                    if (!File(AppConstant.getQPicturePath(applicationContext), fileName).exists()) {
                        getViewBitmap(SendMessageToWX.Req.WXSceneSession, fileName)
                    } else {
                        shareImageToWX(SendMessageToWX.Req.WXSceneSession, File(AppConstant.getQPicturePath(applicationContext), fileName))
                    }
                    bottomSheetDialog.dismiss()
                }
        RxView.clicks(dialogView.findViewById<View>(R.id.qWechatMoments)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this@PosterShareActivity.bindToLifecycle<Any>())
                .subscribe {
                    // Same reuse check as the chat button, but the image goes to the Moments
                    // scene.
                    if (!File(AppConstant.getQPicturePath(applicationContext), fileName).exists()) {
                        getViewBitmap(SendMessageToWX.Req.WXSceneTimeline, fileName)
                    } else {
                        shareImageToWX(SendMessageToWX.Req.WXSceneTimeline, File(AppConstant.getQPicturePath(applicationContext), fileName))
                    }

                    bottomSheetDialog.dismiss()
                }
        RxView.clicks(dialogView.findViewById<View>(R.id.qWechatCustom)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this@PosterShareActivity.bindToLifecycle<Any>())
                .subscribe {
                    // Saving to storage asks for write permission first. This branch always
                    // renders again, even when a file with this name already exists.
                    RxPermissions(this@PosterShareActivity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .compose(this@PosterShareActivity.bindToLifecycle<Boolean>())
                            .subscribe {
                                if (it) {
                                    // A null scene means the poster is only saved; the sheet
                                    // closes only when the permission is granted.
                                    getViewBitmap(null, fileName)
                                    bottomSheetDialog.dismiss()
                                } else {
                                    toast("需要存储权限来保存图片")
                                }
                            }
                }

    }

    /**
     * @param type WXSceneSession => 分享到会话；WXSceneTimeline => 分享到朋友圈;null =》只保存
     */
    @SuppressLint("SimpleDateFormat", "InflateParams")
    internal fun getViewBitmap(type: Int?, fileName: String) {
        // Declared lazy but read on the next line, so every call inflates a fresh view, detached
        // from the screen, for rendering.
        val shareView by lazy { layoutInflater.inflate(R.layout.view_share_poster, null, false) }
        val viewConnect = shareView.findViewById<TextView>(R.id.connect)
        val viewSaleConsultant = shareView.findViewById<TextView>(R.id.sale_consultant)
        val posterImageView = shareView.findViewById<ImageView>(R.id.posterImage)
        val qrCodeView = shareView.findViewById<ImageView>(R.id.qrCode)
        val viewDescription = shareView.findViewById<TextView>(R.id.description)
        val labelSaleConsultant = shareView.findViewById<TextView>(R.id.label_sale_consultant)
        val labelConnect = shareView.findViewById<TextView>(R.id.label_connect)
        val layout = shareView.findViewById<ConstraintLayout>(R.id.parentLayout)

        if (data.posterStyleType != 1) {//黑色
            layout.setBackgroundResource(R.color.transparent)
            labelConnect.setTextColor(blackColor)
            labelSaleConsultant.setTextColor(blackColor)
            viewSaleConsultant.setTextColor(blackColor)
            viewConnect.setTextColor(blackColor)
            viewDescription.setTextColor(blackColor)
            viewDescription.setBackgroundResource(R.drawable.shape_c666666_r4_rectangle)
            viewSaleConsultant.setBackgroundResource(R.drawable.shape_c666666_r4_rectangle)
            viewConnect.setBackgroundResource(R.drawable.shape_c666666_r4_rectangle)
        } else {
            layout.setBackgroundResource(R.color.half_transparent)
            labelConnect.setTextColor(whiteColor)
            labelSaleConsultant.setTextColor(whiteColor)
            viewSaleConsultant.setTextColor(whiteColor)
            viewConnect.setTextColor(whiteColor)
            viewDescription.setTextColor(whiteColor)
            viewDescription.setBackgroundResource(R.drawable.shape_cffffff_r4_rectangle)
            viewSaleConsultant.setBackgroundResource(R.drawable.shape_cffffff_r4_rectangle)
            viewConnect.setBackgroundResource(R.drawable.shape_cffffff_r4_rectangle)
        }

        // The label hides when its field is blank, so an empty value leaves no orphan caption in
        // the image.
        if (sale_consultant.text.toString().isBlank()) {
            labelSaleConsultant.visibility = View.GONE
        }
        if (connect.text.toString().isBlank()) {
            labelConnect.visibility = View.GONE
        }
        viewConnect.text = connect.text.toString()
        viewSaleConsultant.text = sale_consultant.text.toString()
        viewDescription.text = description.text

        // The copy is sized to the whole screen, not to the area left below the toolbar, so its
        // scale and band can differ from the ones shown on screen.
        posterImageView.layoutParams =posterImageView.layoutParams.apply {
            this.height = screenHeight
            this.width= screenWidth
        }

        // Before the poster has loaded, the default drawable is used with a scale of 1, and the
        // band width then comes from that drawable's intrinsic width.
        val scale = if (!this::mViewBitmap.isInitialized) {
            posterImageView.setImageResource(R.drawable.poster_default_img)
            1f
        } else {
            posterImageView.setImageBitmap(mViewBitmap)
            BigDecimal(screenHeight).divide(BigDecimal(mViewBitmap.height), 5, RoundingMode.HALF_UP).toFloat().coerceAtMost(BigDecimal(screenWidth).divide(BigDecimal(mViewBitmap.width), 5, RoundingMode.HALF_UP).toFloat())
        }
        layout.layoutParams = layout.layoutParams.apply {
            this.width = BigDecimal(if (this@PosterShareActivity::mViewBitmap.isInitialized) mViewBitmap.width else posterImageView.drawable.intrinsicWidth).multiply(BigDecimal(scale.toDouble())).toInt().coerceAtMost(screenWidth)
            // The band is 3/16 of the screen height: 1920 gives 360.
            this.height = BigDecimal(screenHeight).divide(BigDecimal(16), 5, RoundingMode.HALF_UP).multiply(BigDecimal(3)).toInt()
        }

        qrCodeView.layoutParams = qrCodeView.layoutParams.apply {
            this.width = BigDecimal(layout.layoutParams.width).multiply(BigDecimal(0.2)).toInt()
            this.height = this.width
            // The QR code is made synchronously here at its final size; a null result throws
            // before the loading indicator is shown.
            qrCodeView.setImageBitmap(QrCodeUtils.createQRImage(UrlConfig.wxShopUrl, this.width, this.width, null)
                    ?: throw NullPointerException())
        }

        LoadUtils.show(this@PosterShareActivity)
        // With no scheduler set before it, the first map runs on the calling thread, which is the
        // main thread when called from a click handler.
        Observable.just(fileName)
                .map {//绘制bitmap
                    // The outlined field backgrounds are removed before drawing, so only the text
                    // appears in the image.
                    viewConnect.background = null
                    viewSaleConsultant.background = null
                    viewDescription.background = null
                    return@map CopyViewUtils.generateBitmap(this@PosterShareActivity, shareView)
                }
                .observeOn(Schedulers.io())
                .map {//保存bitmap
                    // The last argument is true only for the save-only case; the assignment yields
                    // Unit, so the path travels through the shareSavePath field.
                    shareSavePath = CopyViewUtils.saveAndroidQImage(this@PosterShareActivity, it, "$fileName.png", type == null)
                }.observeOn(AndroidSchedulers.mainThread())
                .compose(this@PosterShareActivity.bindToLifecycle<Any>())
                .subscribe({
                    // Both scenes make the same call; a null type sends nothing and only gets the
                    // "saved" message in onComplete.
                    if (type == SendMessageToWX.Req.WXSceneTimeline) {
                        shareImageToWX(type, shareSavePath)
                    } else if (type == SendMessageToWX.Req.WXSceneSession) {
                        shareImageToWX(type, shareSavePath)
                    }
                }, {
                    KLog.d(localClassName, "图片保存异常")
                    when (type) {
                        SendMessageToWX.Req.WXSceneTimeline -> toast("图片生成异常")
                        SendMessageToWX.Req.WXSceneSession -> toast("图片生成异常")
                        else -> toast("图片生成异常")
                    }
                    bottomSheetDialog.dismiss()
                    LoadUtils.hidden()
                }) {
                    KLog.d("++", "图片保存complete")
                    if (type == null) {
                        toast("图片已保存")
                    }
                    bottomSheetDialog.dismiss()
                    LoadUtils.hidden()
                }
    }

    /**
     * The image is decoded from the saved file, so shared and reused posters go through the same
     * path.
     */
    private fun shareImageToWX(type: Int, file: File) {
        val bmp = BitmapUtil.readBitMap(file.absolutePath)
        val obj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = obj
        // The blocking Glide get() for the thumbnail needs a background thread; this chain has no
        // error handler.
        Observable.just(msg)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe {
                    // Builds a 150x150 thumbnail from the same bitmap as the message's preview
                    // data.
                    msg.thumbData = BitmapUtil.WeChatBitmapToByteArray(
                            GlideApp.with(this@PosterShareActivity)
                                    .asBitmap()
                                    .load(bmp)
                                    .submit(150, 150)
                                    .get(), false)
                    val req = SendMessageToWX.Req()
                    // A transaction tag built with the "img" prefix, set on the request before it
                    // is sent.
                    req.transaction = Utils.buildTransaction("img")
                    req.message = msg
                    // The scene chosen by the caller: chat session or Moments.
                    req.scene = type
                    api.sendReq(req)
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a sheet that is still open, so its window does not outlive the activity.
        if (this::bottomSheetDialog.isInitialized && bottomSheetDialog.isShowing) {
            bottomSheetDialog.dismiss()
        }
    }
}
