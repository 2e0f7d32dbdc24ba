/*
 * Builds a shareable preview of chosen cars and sends it to WeChat. The injected carIdListStr JSON
 * becomes carIdList, which initData posts to insertShareTemplate. A successful reply is kept in
 * carShare and fills the list, title, dialog image and header. The title bar's right button opens
 * a bottom dialog whose text feeds shareTitle and whose WeChat buttons call shareWX, which fetches
 * a thumbnail on a new thread before sending.
 */
package com.melberix.ewalker.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarShareListPreviewAdapter
import com.melberix.ewalker.bean.CarShare
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.BitmapUtil
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.replaceQyDiv
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_recyclerview.*

import java.util.concurrent.TimeUnit

/**
 * 车源列表分享预览界面
 */
@Route(path = "/app/car/share/preview")
class CarShareListPreviewActivity : BaseActivity() {
    /**
     * Set only by a successful insertShareTemplate reply; the share buttons test isInitialized
     * because the dialog can be opened before that reply arrives.
     */
    private lateinit var carShare: CarShare
    private lateinit var mTitleBar: DefaultNavigationBar
    private lateinit var mShareDialog: AlertDialog
    /**
     * Gets the dialog text after a 200 ms pause in typing; textChanges also emits the current text
     * on subscription, so the default slogan arrives here about 200 ms after initView.
     */
    private var shareTitle=""
    /**
     * Lazily created WeChat client for the app's WeChat id, used by shareWX and unregistered in
     * onDestroy.
     */
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(application.applicationContext, App.instance.wxAppId) }
    private val adapter: CarShareListPreviewAdapter by lazy { CarShareListPreviewAdapter() }
    /**
     * Inflated against recyclerView's parent only for layout parameters and never attached; its
     * first use, in initTitle, needs the activity layout already inflated.
     */
    private val dialogView: View by lazy { layoutInflater.inflate(R.layout.dialog_share_car, recyclerView.parent as ViewGroup, false) }
    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    /**
     * Set by the route injector from the "carIdList" extra; left uninitialized when the extra is
     * absent.
     */
    @Autowired(name = "carIdList")
    lateinit var carIdListStr: String
    private lateinit var carIdList:ArrayList<String>


    override fun initArguments() {
        super.initArguments()
        // Without the extra, carIdList stays unset and initData makes no request.
        if (::carIdListStr.isInitialized) {
            // Expects a JSON array of strings: ["12","15"] yields a two-element list, sent
            // unchanged as the cars argument.
            carIdList = GsonUtil.jsonToList(carIdListStr,String::class.java)
        }
    }

    override fun initTitle() {

        mTitleBar = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setRightText(getString(R.string.go_share))
                .setRightClick {// 弹出分享界面
                    mShareDialog.show()
                }.create()
        mShareDialog = AlertDialog.Builder(this)
                .setContentView(dialogView)
                .fromBottom(true)
                .fullWidth()
                .create()
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CarShareListPreviewActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.adapter = adapter
        // Turning off change animations keeps an updated row from cross-fading.
        recyclerView.apply {
            (itemAnimator as SimpleItemAnimator)?.let {
                it.supportsChangeAnimations = false
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->

        }
        dialogView.findViewById<EditText>(R.id.shareEdit).setText("好车超低价，质量过关，放心买！")
        RxTextView.textChanges(dialogView.findViewById<TextView>(R.id.shareEdit))
                .debounce(200, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    shareTitle = it.toString()
                }

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // cannot act twice.
        RxView.clicks(dialogView.findViewById<View>(R.id.shareCancel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    mShareDialog.dismiss()
                }
        RxView.clicks(dialogView.findViewById<View>(R.id.shareWX))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    if (!::carShare.isInitialized) return@subscribe
                    // Scene 0 sends to a WeChat chat, with the shop name as description, the share
                    // file as link and the first car's image as thumbnail; a blank image passes
                    // null so shareWX uses the launcher icon. Needs cars to hold at least one
                    // entry.
                    shareWX(shareTitle,carShare.shop?.shopName?:"",0,if (carShare.cars!![0].carImageUrl.isNullOrBlank()) null else App.instance.getImageUrl(carShare.cars!![0].carImageUrl),App.instance.getImageUrl(carShare.shareFileUrl))
                    mShareDialog.dismiss()
                }
        RxView.clicks(dialogView.findViewById<View>(R.id.shareWxCircle))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    if (!::carShare.isInitialized) return@subscribe
                    // Same message with scene 1, which posts to WeChat Moments instead of a chat.
                    shareWX(shareTitle,carShare.shop?.shopName?:"",1,if (carShare.cars!![0].carImageUrl.isNullOrBlank()) null else App.instance.getImageUrl(carShare.cars!![0].carImageUrl),App.instance.getImageUrl(carShare.shareFileUrl))
                    mShareDialog.dismiss()
                }
        RxView.clicks(dialogView.findViewById<View>(R.id.shareQQ))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {

                    mShareDialog.dismiss()
                }
        RxView.clicks(dialogView.findViewById<View>(R.id.shareQQZone))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {

                    mShareDialog.dismiss()
                }
    }

    override fun initData() {
        // No ids means no request, so carShare stays unset and the WeChat buttons do nothing.
        if (::carIdList.isInitialized) {
            LoadUtils.show(this)
            // On failure the error callback only hides the loading indicator; bindToLifecycle ties
            // the reply to the activity's lifecycle.
            ApiFactory.erpApi.insertShareTemplate(cars = carIdList)
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .subscribe({ carShares ->
                        LoadUtils.hidden()
                        carShare = carShares
                        adapter.setNewData(carShares.cars)
                        if (::mTitleBar.isInitialized)
                            mTitleBar.setText(R.id.middle_text, carShares.shop?.shopName)
                        // Shows the first car's image in the dialog's shopLogo view, which again
                        // needs at least one car.
                        GlideApp.with(this)
                                .load(App.instance.getImageUrl(carShares.cars!![0].carImageUrl))
                                .into(dialogView.findViewById<ImageView>(R.id.shopLogo))
                        addHeader(carShares)
                    }, {
                        LoadUtils.hidden()
                    })

        }
    }

    /**
     * Fills a header with shop name, address and user mobile and places it above the car rows;
     * each call adds another header, and initData calls it once per successful reply.
     */
    private fun addHeader(carShare: CarShare) {
        val header = layoutInflater.inflate(R.layout.header_car_share, recyclerView.parent as ViewGroup, false)
        header.findViewById<ImageView>(R.id.shopLogo).let {

        }
        header.findViewById<TextView>(R.id.shopName).apply {
            text = carShare.shop?.shopName
        }
        header.findViewById<TextView>(R.id.shopAddress).apply {
            text = carShare.shop?.shopAddress?.replaceQyDiv()
        }
        header.findViewById<TextView>(R.id.shopPhone).apply {
            text = carShare.user?.userMobile
        }
        adapter.addHeaderView(header)
    }

    /**
     * Edge length in pixels for every thumbnail in shareWX, so images become 150 by 150.
     */
    private val THUMB_SIZE = 150

    /**
     * Sends a WeChat web page message built from the arguments to scene type; the thumbnail is
     * imageSource downloaded, or the launcher icon when imageSource is null or its load fails.
     */
    private fun shareWX(title: String, description: String, type: Int, imageSource: String? = null, webPageUrl: String) {
        //初始化对象
        val wxWebpageObject = WXWebpageObject()
        wxWebpageObject.webpageUrl = webPageUrl

        val msg = WXMediaMessage().apply {
            this.title = title
            this.description = description
            this.mediaObject = wxWebpageObject


        }

        // Runs on a new thread because Glide's submit().get() blocks until the image is ready and
        // must not run on the main thread.
        Observable.just(msg)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe({
            if (imageSource != null) {
                // Blocks this worker while Glide loads and sizes the image; a failure throws and
                // moves control to the error handler below.
                val bmp = GlideApp.with(this)
                        .asBitmap()
                        .load(imageSource)
                        .submit(THUMB_SIZE, THUMB_SIZE)
                        .get()
                msg.thumbData = BitmapUtil.WeChatBitmapToByteArray(bmp, false)
                val req = SendMessageToWX.Req()
                req.transaction = Utils.buildTransaction("webpage")
                req.message = msg
                // scene comes straight from type: callers pass 0 for chat and 1 for Moments.
                req.scene = type
                api.sendReq(req)
            } else {
                // Fallback thumbnail: the launcher icon scaled to 150x150, with the full-size
                // source recycled once the scaled copy exists.
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                val thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
                bitmap.recycle()
                msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
                val req = SendMessageToWX.Req()
                req.transaction = Utils.buildTransaction("webpage")
                req.message = msg
                req.scene = type
                api.sendReq(req)
            }
        }, {

            // Reached when the image load throws: sends the same message with the launcher icon
            // thumbnail instead.
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            val thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
            bitmap.recycle()
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
            val req = SendMessageToWX.Req()
            req.transaction = Utils.buildTransaction("webpage")
            req.message = msg
            req.scene = type
            api.sendReq(req)
        })


    }

    override fun onDestroy() {
        // Unregisters the WeChat client before the base class tears down the activity.
        api.unregisterApp()
        super.onDestroy()
    }
}
