/*
 * Loads one multilevel marketing activity by activityId, fills the detail screen from it, lists
 * its share or deal link entries, and can build a poster image to send through the WeChat SDK.
 * Control starts in initData: getDetailsData stores the result in mMarket, then calls refreshUI
 * and getLinkData, whose endpoint depends on whether activityState is 3. Sharing starts from the
 * navigation bar's right icon. setView renders an offscreen poster into shareBitmap and opens
 * mShareDialog, and the dialog's buttons pass that bitmap to shareImageToWX. mMarket, shareBitmap
 * and bar are lateinit, so the code checks isInitialized before relying on them.
 */
package com.melberix.ewalker.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.MultiLevelShareAdapter
import com.melberix.ewalker.bean.Marketing
import com.melberix.ewalker.bean.MultiLevelShareBean
import com.melberix.ewalker.bean.WxCode
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.BitmapUtil
import com.gg.utils.DateUtils
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.utils.share.CopyViewUtils
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

@Route(path = "/app/multi/level/transactionDetails")
class TransactionDetailsActivity : BaseActivity() {

    /**
     * Created on first access. initRecyclerView attaches it to the list, and handleResult replaces
     * its whole data set with each link response.
     */
    val adapter: MultiLevelShareAdapter by lazy { MultiLevelShareAdapter() }

    @JvmField
    @Autowired
    var activityId: String = ""

    /**
     * Assigned only when the detail request succeeds. Before that, refreshUI, setView and
     * toLinkDetailsActivity return without acting.
     */
    lateinit var mMarket: Marketing

    override fun getLayoutRes(): Int {
        return R.layout.activity_transaction_details
    }

    override fun initData() {
        getDetailsData()
    }

    private fun getDetailsData() {
        // The loader is hidden on both success and error, so it never stays up after the request
        // finishes.
        LoadUtils.show(this)
        ApiFactory.getErpApi().getMultilevelActivity(activityId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    mMarket = it
                    refreshUI()
                    // State 3 selects the deal-link list and any other state the share list.
                    // toLinkDetailsActivity uses the same rule for its isTransaction flag.
                    if (mMarket.activityState == 3) {
                        getLinkData(true)
                    } else {
                        getLinkData(false)
                    }
                }, {
                    LoadUtils.hidden()
                    // On failure the content is hidden and the empty view is shown. initView sizes
                    // that view to the full screen height and makes a tap on it call initData
                    // again.
                    findViewById<View>(R.id.empty).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llContent).visibility = View.GONE
                })
    }

    private fun getCustomerInfo(): Observable<List<MultiLevelShareBean>> {
        return ApiFactory.getErpApi().getMultilevelActivityShareList(activityId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
    }

    private fun getTransactionInfo(): Observable<List<MultiLevelShareBean>> {
        return ApiFactory.getErpApi().getMultilevelActivityDealLink(activityId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
    }

    private fun getLinkData(isTransaction: Boolean) {
        // Both sources emit the same bean list type, so one subscription and handleResult serve
        // either case.
        val obs: Observable<List<MultiLevelShareBean>> = if (isTransaction) getTransactionInfo() else getCustomerInfo()
        obs
                .subscribe({ handleResult(it) }, { })
    }

    private fun handleResult(it: List<MultiLevelShareBean>) {
        adapter.setNewData(it)
    }

    //分享
    private fun setView() {
        // Sharing is offered only once details are loaded and the activity is not in state 3. In
        // any other case the share icon does nothing.
        if (::mMarket.isInitialized && mMarket.activityState != 3) {
            LoadUtils.show(this)
            val inflate = layoutInflater.inflate(R.layout.share_marketing, null, false)
            inflate.findViewById<TextView>(R.id.title).text = mMarket.car?.carTitle
            // Worked example: a carRetailPrice of 12.5 shows "12.5" with the unit label visible.
            // Null or zero, as judged by isNullOrZero, shows the fixed placeholder text and hides
            // the unit.
            val priceText = if (isNullOrZero(mMarket.car?.carRetailPrice)) "面议" else mMarket.car?.carRetailPrice.toString()
            inflate.findViewById<TextView>(R.id.price).text = priceText
            inflate.findViewById<TextView>(R.id.unitTenThousand).visibility = if (isNullOrZero(mMarket.car?.carRetailPrice)) android.view.View.GONE else android.view.View.VISIBLE
            ApiFactory.getApi("https://api.weixin.qq.com/").getToken()
                    .compose(Composers.composeAnyWithoutResponse())
                    .compose(bindToLifecycle())
                    .subscribe({
                        // The code continues only when expires_in equals 7200. Any other value
                        // just hides the loader and no poster is built.
                        if (it.expires_in == 7200) {
                            // The returned code image is tied to this activity because
                            // mMarket.activityId is embedded in the page query string.
                            ApiFactory.getApi("https://api.weixin.qq.com/").getWxaCode(it.access_token, WxCode("pages/list-detail/list-detail?activityId=${mMarket.activityId}", 430))
                                    .compose(Composers.composeAnyWithoutResponse())
                                    .subscribe({
                                        // use closes the response body after the stream is
                                        // decoded. BitmapFactory.decodeStream returns null for
                                        // data it cannot decode, which leaves the ImageView empty.
                                        inflate.findViewById<ImageView>(R.id.qrCode).setImageBitmap(it.use { body -> BitmapFactory.decodeStream(body.byteStream()) })
                                        // The photo step runs in map on a new thread, because
                                        // submit().get() below blocks until Glide has delivered
                                        // the bitmap.
                                        Observable.just(inflate)
                                                .observeOn(Schedulers.newThread())
                                                .map {
                                                    try {
                                                        val photo = it.findViewById<ImageView>(R.id.photo)
                                                        GlideApp.with(this)
                                                                .asBitmap()
                                                                .load(App.getInstance().getImageUrl(mMarket.car?.carImageUrl))
                                                                .centerCrop()
                                                                .let {
                                                                    // Any load failure thrown from get() falls into the
                                                                    // catch, which shows the car placeholder drawable
                                                                    // instead.
                                                                    photo.setImageBitmap(it.submit().get())
                                                                }
                                                        Unit
                                                    } catch (e: Exception) {
                                                        it.findViewById<ImageView>(R.id.photo).setImageResource(R.drawable.ic_car_placeholder)
                                                    }
                                                }
                                                .subscribeOn(AndroidSchedulers.mainThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe {
                                                    // The detached poster view is laid out at the
                                                    // screen's pixel size before getViewBitmap captures
                                                    // it. That captured image is what the dialog buttons
                                                    // later send.
                                                    val widthPixels = resources.displayMetrics.widthPixels
                                                    val heightPixels = resources.displayMetrics.heightPixels
                                                    CopyViewUtils.layoutView(inflate, widthPixels, heightPixels)
                                                    shareBitmap = CopyViewUtils.getViewBitmap(inflate)
                                                    mShareDialog.show()
                                                    LoadUtils.hidden()
                                                }
                                    }, {
                                        LoadUtils.hidden()
                                    })
                        } else {
                            LoadUtils.hidden()
                        }
                    }, {
                        LoadUtils.hidden()
                    })
        }
    }

    private fun refreshUI() {
        if (!::mMarket.isInitialized) return


        // This only runs after a successful load, so it reverses what the error path hides and
        // shows.
        findViewById<View>(R.id.empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE


        //认证
        mMarket?.car?.carAuthState.let {
            // Only carAuthState 10 shows the badge. Null or any other value makes it INVISIBLE, so
            // it still keeps its space in the layout.
            findViewById<ImageView>(R.id.authentication).visibility = when (it) {
                10 -> View.VISIBLE
                else -> View.INVISIBLE
            }
        }


        // The size suffix is appended to the stored image URL. The same drawable is used for the
        // placeholder and the error image.
        GlideApp.with(this)
                .load(App.getInstance().getImageUrl("${mMarket.car?.carImageUrl}.r_400xh_300"))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.car_photo))


        findViewById<TextView>(R.id.car_title).text = mMarket.car?.carTitle
        findViewById<TextView>(R.id.car_subtitle).text = mMarket.car?.activitySubTitle()
        findViewById<TextView>(R.id.car_price).text = if (isNullOrZero(mMarket.car?.carRetailPrice)) "面议" else mMarket.car?.carRetailPrice.toString()
        if (isNullOrZero(mMarket.car?.carRetailPrice)) {
            findViewById<TextView>(R.id.car_price_unit).visibility = android.view.View.GONE
        } else {
            findViewById<TextView>(R.id.car_price_unit).visibility = android.view.View.VISIBLE
        }

        // The countdown is used only for state 1 with an end time still ahead. Worked example: an
        // end time 3,600,000 ms after now gives a remainTime of 3600000, which is passed to
        // UIHelper.getTime. A past end time falls back to stateText.
        if (mMarket?.activityState?.toInt() == 1) {
            val now = System.currentTimeMillis()
            val activityEndTime = mMarket?.activityEndTime
            if (activityEndTime!! > now) {
                val remainTime = activityEndTime - now
                findViewById<ImageView>(R.id.ivTimeLeft).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvActivityLeftTime).text = "距活动结束还有${UIHelper.getTime(remainTime)}"
            } else {
                findViewById<TextView>(R.id.tvActivityLeftTime).text = mMarket?.stateText
            }
        } else {
            findViewById<ImageView>(R.id.ivTimeLeft).visibility = View.GONE
            findViewById<TextView>(R.id.tvActivityLeftTime).text = mMarket?.stateText
        }
        findViewById<TextView>(R.id.tvLevelContent).text = "${mMarket?.activityLevel}"
        findViewById<TextView>(R.id.tv_active_money_content).text = "${mMarket?.activityBounty}元"
        findViewById<TextView>(R.id.tv_reward_content).text = "${mMarket?.activityGift}元购物抵用券"

        // States 2 and 3 clear the right icon, which removes the share entry. The isInitialized
        // check avoids touching bar before initTitle has assigned it.
        if (mMarket.activityState == 2)
            if (::bar.isInitialized) bar.setIcon(R.id.right_img, 0)


        if (mMarket?.activityState != 3) {
            findViewById<RelativeLayout>(R.id.rlTransactionPersonInfos).visibility = View.GONE
        } else {
            if (::bar.isInitialized) bar.setIcon(R.id.right_img, 0)
            findViewById<RelativeLayout>(R.id.rlTransactionPersonInfos).visibility = View.VISIBLE
            // The buyer block stays visible even when multilevelActivityBuy is null. In that case
            // its texts keep the layout's defaults.
            val buyer = mMarket?.multilevelActivityBuy
            if (buyer != null) {
                findViewById<TextView>(R.id.tvTransactionNameAndPhone).text = "${buyer.userNickname}：${buyer.userMobile}"
                // buyUpdateTime is passed to Date(long), so it is treated as epoch milliseconds.
                findViewById<TextView>(R.id.tvTransactionTime).text = DateUtils.date2Str(Date(buyer.buyUpdateTime))
            }
        }
    }

    lateinit var bar: DefaultNavigationBar
    override fun initTitle() {
        // The bar is kept in a field so refreshUI can later clear its right icon. The right click
        // opens the share flow.
        bar = with(DefaultNavigationBar.Builder(this)) {
            setLeftIcon(R.drawable.ic_back)
            setLeftClick { onBackPressed() }
            setMiddleText(getString(R.string.text_transaction_detail))
            setRightIcon(R.drawable.ic_share_black)
            setRightClick { setView() }
            create()
        }
    }

    override fun initView() {
        //分享
        mShareDialog = AlertDialog.Builder(this)
                .setContentView(shareImageView)
                .fromBottom(true)
                .fullWidth()
                .setCancelable(true)
                .create()

        shareImageView.findViewById<TextView>(R.id.shareImage).visibility = android.view.View.GONE
        shareImageView.findViewById<TextView>(R.id.shareMultiplePic).visibility = android.view.View.GONE

        // The empty view is stretched to the full screen height so the whole area can be tapped to
        // retry.
        findViewById<View>(R.id.empty).layoutParams.let {
            it.height = this.resources.displayMetrics.heightPixels
            findViewById<View>(R.id.empty).layoutParams = it
        }
        findViewById<View>(R.id.empty).setOnClickListener { initData() }

        findViewById<TextView>(R.id.tvSeeLinkDetails).setOnClickListener { toLinkDetailsActivity() }

        initRecyclerView()

        //分享点击事件
        RxView.clicks(shareImageView.findViewById(R.id.shareWX))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe { _ ->
                    if (::shareBitmap.isInitialized) {
                        shareImageToWX(0)
                    }
                    mShareDialog.dismiss()
                }

        // This button sends with type 1, while the one above sends with type 0.
        RxView.clicks(shareImageView.findViewById(R.id.shareFriends))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe { _ ->
                    if (::shareBitmap.isInitialized) {
                        shareImageToWX(1)
                    }
                    mShareDialog.dismiss()
                }

        RxView.clicks(shareImageView.findViewById(R.id.dialog_car_cancel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    mShareDialog.dismiss()
                }
    }

    /**
     * The view is inflated with fragment_basic's parent only to supply layout params; it is not
     * attached there. The share dialog owns it.
     */
    private val shareImageView by lazy {
        val p = findViewById<NestedScrollView>(R.id.fragment_basic)
        layoutInflater.inflate(R.layout.dialog_share_car_detail, p.parent as ViewGroup, false)
    }

    private lateinit var mShareDialog: AlertDialog

    private lateinit var shareBitmap: Bitmap


    /**
     * type is copied unchanged into req.scene. This method is called only from the dialog buttons,
     * after shareBitmap has been set.
     */
    private fun shareImageToWX(type: Int) {
        //初始化WXImageObject和WXMediaMessage对象
        val imgObj = WXImageObject(shareBitmap)
        // The message is built on the calling thread. The thumbnail conversion and sendReq run on
        // a new thread, which keeps the bitmap compression off the UI thread.
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        Observable.just(msg)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe { msg ->
                    msg.thumbData = BitmapUtil.WeChatBitmapToByteArray(shareBitmap, false)
                    val req = SendMessageToWX.Req()
                    req.transaction = Utils.buildTransaction("img")
                    req.message = msg
                    req.scene = type
                    api.sendReq(req)
                }
    }

    /**
     * Created on first share using the application context and the app id supplied by App.
     */
    private val api by lazy { WXAPIFactory.createWXAPI(application.applicationContext, App.getInstance().wxAppId) }
    private val THUMB_SIZE = 150

    private fun initRecyclerView() {
        // A vertical LinearLayoutManager is combined with the shared adapter, whose data
        // getLinkData fills later.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun toLinkDetailsActivity() {
        // Navigation happens only after details are loaded, because the isTransaction flag is read
        // from mMarket.activityState.
        if (::mMarket.isInitialized) {
            ARouter.getInstance().build("/app/multi/level/linkDetails")
                    .withString("activityId", activityId)
                    .withBoolean("isTransaction", mMarket.activityState == 3)
                    .navigation()
        }
    }
}
