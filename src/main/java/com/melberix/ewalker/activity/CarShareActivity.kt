/*
 * Shows a paged list of in-stock cars, filtered by a VIN search and the filter state in bus, and
 * lets the user share them: several selected cars as a multi-image or list page, or one car to
 * WeChat through a bottom dialog. getData turns bus and mPageIndex into a list request. onRefresh
 * resets to page 1 and replaces the adapter data, and onLoadMoreRequested appends the next page.
 * The showShare mode is stamped onto every loaded Car, and selected cars are mirrored in carList
 * and carIdList. A long press fetches a short URL and shows a copy control on one row, tracked by
 * mCopyPosition.
 */
package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarShareListAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.UrlConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.BitmapUtil
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.SearchNavigationBar
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.socks.library.KLog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_car_share.*

import java.util.concurrent.TimeUnit

/**
 * Registers this screen under this path so ARouter navigation calls elsewhere can open it.
 */
@Route(path = "/app/car/share")
class CarShareActivity : BaseActivity(),
        BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Empty-state view inflated in initView; it becomes the adapter's empty view when the first
     * page comes back empty, and tapping it starts a new refresh.
     */
    private lateinit var mNoDataView: View
    /**
     * Bottom sheet built in initTitle around dialogView; shown from a row's share button and
     * dismissed by the cancel and WeChat buttons.
     */
    private lateinit var mShareDialog: AlertDialog
    /**
     * Index into adapter.data of the car the share dialog was opened for; the WeChat buttons read
     * it to build the message.
     */
    private var mSharePosition = 0
    /**
     * Selection mode flag; copied into each Car's showChoose so rows show their choose control,
     * including rows added later by refresh or load more.
     */
    private var showShare = false

    internal val adapter by lazy { CarShareListAdapter() }

    /**
     * Created on first use with the application context and the app's WeChat id; onDestroy
     * unregisters it.
     */
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(application.applicationContext, App.getInstance().wxAppId) }

    /**
     * Filter state passed field by field to getData; defaults come from initArguments and the VIN
     * part from the search bar.
     */
    private var bus = CarStateBus()

    /**
     * 1-based page number of the last requested page; load more increments it before the request
     * and rolls it back on failure so a retry asks for the same page.
     */
    private var mPageIndex = 1

    /**
     * With fewer than 15 rows no request is made and loading ends; e.g. a first page of 12 cars
     * ends paging at once, while 15 rows ask for page 2.
     */
    override fun onLoadMoreRequested() {
        if (adapter.data.size < 15)
            adapter.loadMoreEnd(true)
        else {
            // Stops any running refresh animation so it does not overlap the load-more request.
            smartRefreshLayout.finishRefresh(0)
            mPageIndex += 1
            getData()
                    .subscribe({ carSimpleBean ->
                                   if (carSimpleBean.isEmpty())
                                       adapter.loadMoreEnd()
                                   else {
                                       // Appended cars take the current selection mode so they
                                       // match the rows already shown.
                                       for (car in carSimpleBean!!) {
                                           car.showChoose = showShare
                                       }
                                       adapter.addData(carSimpleBean)
                                       adapter.loadMoreComplete()
                                   }
                               }
                    ) { mPageIndex -= 1;adapter.loadMoreFail() }
        }
    }

    @Receive("carDetailRefresh")
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Paging restarts at 1, the copy-row index is forgotten, and load more is disabled until
        // the response arrives so it cannot request page 2 of stale data.
        mPageIndex = 1
        mCopyPosition = -1
        adapter.data.clear()
        adapter.setEnableLoadMore(false)
        // Selection is cleared because the rows it referred to are dropped; data is already empty
        // here, so this mainly empties carList and carIdList.
        clearSelect()
        getData().subscribe(
                { carSimpleBean ->
                    smartRefreshLayout.finishRefresh(100)
                    // The empty view is only assigned when nothing came back; setNewData with the
                    // empty list then displays it.
                    if (carSimpleBean.isEmpty())
                        adapter.emptyView = mNoDataView
                    if (!carSimpleBean.isEmpty())
                        for (car in carSimpleBean!!) {
                            car.showChoose = showShare
                        }
                    adapter.setNewData(carSimpleBean)
                    // Load more is re-enabled on both success and failure.
                    adapter.setEnableLoadMore(true)
                },
                {
                    adapter.setEnableLoadMore(true)
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    /**
     * Edge length in pixels of the square thumbnail attached to WeChat messages.
     */
    private val THUMB_SIZE = 150

    /**
     * Selected Car objects in selection order, kept in step with carIdList by setSelect and
     * emptied by clearSelect.
     */
    private val carList by lazy { ArrayList<Car>() }

    /**
     * Ids of the selected cars; a null carId is stored as an empty string.
     */
    private val carIdList by lazy { ArrayList<String>() }

    /**
     * Inflated once with recyclerView's parent for layout params but not attached; it becomes the
     * share dialog's content.
     */
    private val dialogView: View by lazy {
        layoutInflater
                .inflate(R.layout.dialog_share_car, recyclerView.parent as ViewGroup, false)
    }

    override fun initTitle() {
        // The search field accepts up to 6 uppercase characters from the digit_vin set. An empty
        // field clears the VIN filter and refreshes, 1 to 5 characters only clear it without
        // reloading, and exactly 6 sets carVin6 and reloads. Calling finishRefresh(0) before
        // autoRefresh(10) restarts a refresh even if one is running.
        SearchNavigationBar.Builder(this)
                .setHint(getString(R.string.hint_vin_search))
                .setMaxLength(6)
                .setUpper(true)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setDigits(getString(R.string.digit_vin))
                .setTextChange { t ->
                    when (t?.length) {
                        0 -> {
                            bus.carVin6 = null
                            smartRefreshLayout.finishRefresh(0)
                            smartRefreshLayout.autoRefresh(10)
                        }
                        in 1..5 -> {
                            bus.carVin6 = null
                        }
                        6 -> {
                            bus.carVin6 = t
                            smartRefreshLayout.finishRefresh(0)
                            smartRefreshLayout.autoRefresh(10)
                        }
                    }
                }
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .create()
        // Bottom-aligned, full-width dialog using the inflated dialogView.
        mShareDialog = AlertDialog.Builder(this).setContentView(dialogView).fromBottom(true).fullWidth().create()
    }

    override fun initArguments() {
        super.initArguments()
        // Defaults: stock state 20 and the sort label. Shop and market come from the logged-in
        // user and are null when there is none. userId stays null so the list is not limited to
        // one user.
        bus.carStockState = 20
        bus.sortType = "最近入库"
        bus.shopId = App.getInstance().user?.shopIdOfShopRole
        bus.marketId = App.getInstance().user?.marketId
        bus.userId = null
    }

    /**
     * Short URL from the last successful long press; the row's copyUrl button copies it.
     */
    var shortUrl = ""

    /**
     * Text of the dialog's edit field, updated 200 ms after typing stops; used as the WeChat
     * message title.
     */
    private var shareTitle = ""

    @SuppressLint("CheckResult")
    override fun initView() {
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(ContextCompat.getDrawable(this@CarShareActivity, R.drawable.divider_ll_grey_h)!!)
                })
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // In selection mode a tap toggles the row; otherwise it opens the car detail with its
        // carId. Either way any visible copy control is hidden.
        adapter.setOnItemClickListener { adapter1, view1, pos ->
            if (showShare)
                setSelect(pos)
            else
                ARouter.getInstance().build("/app/carDetail")
                        .withString("carId", adapter.data[pos].carId)
                        .withString("type", "in_warehouse")
                        .navigation()
            hideCopy()

        }
        adapter.setOnItemChildClickListener { adapter1, view1, pos ->
            when (view1.id) {
                R.id.checkStatus -> setSelect(pos)
                R.id.share -> {
                    // Shows the car's image in the dialog's logo view and pre-fills the title
                    // field, which feeds shareTitle after its debounce. mSharePosition tells the
                    // WeChat buttons which car to send.
                    GlideApp.with(this)
                            .load(App.getInstance().getImageUrl(adapter.data[pos].carImageUrl))
                            .error(R.drawable.item_car_placeholder)
                            .placeholder(R.drawable.item_car_placeholder)
                            .centerCrop()
                            .into(dialogView.findViewById(R.id.shopLogo) as ImageView)
                    (dialogView.findViewById(R.id.shareEdit) as EditText)
                            .setText(adapter.data[pos].carTitle)
                    mShareDialog.show()
                    mSharePosition = pos
                }
                // Copies the short URL fetched by the long press on this row, then hides the copy
                // control.
                R.id.copyUrl -> {
                    Utils.copy(this, shortUrl)
                    toast("复制成功")
                    hideCopy()
                }

            }
        }

        // Once scroll state changes pause for 500 ms, the row showing a copy control is reset.
        RxRecyclerView.scrollStateChanges(recyclerView).debounce(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (mCopyPosition != -1)
                        with(adapter.data[mCopyPosition]) {
                            showCopyUrl = false
                            adapter.notifyItemChanged(mCopyPosition)
                        }
                }

        // Asks the open API for a short URL of this car's share page. On success the previous copy
        // control is hidden, this row is recorded and its control shown. Errors are only logged.
        // Returning true consumes the long press so no item click follows.
        adapter.setOnItemLongClickListener { adapter, view, position ->
            ApiFactory.getApi(App.getInstance().openUrl)
                    .getShortUrl(UrlConfig.shareCarDetail(adapter.data[position] as Car))
                    .compose(Composers.handleError())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe({ t ->
                        hideCopy()
                        shortUrl = t.urlShort
                        mCopyPosition = position
                        showCopy()
                    }, {
                        KLog.w("----", "---------")
                    })
            return@setOnItemLongClickListener true
        }
        // Toggles selection mode, updates every loaded row and swaps the button's text and colors.
        // Leaving the mode hides the share bar and clears any selection.
        RxView.clicks(chooseCarShare)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    showShare = !showShare
                    adapter.data.forEach { it.showChoose = showShare }
                    adapter.notifyDataSetChanged()
                    if (showShare) {
                        chooseCarShare.text = "取消分享"
                        chooseCarShare.background = ContextCompat.getDrawable(this, R.drawable.bg_confirm)
                        chooseCarShare.setTextColor(ContextCompat.getColor(this, R.color.text_orange))
                        shareView.visibility = View.VISIBLE
                    } else {
                        chooseCarShare.text = "选车分享"
                        chooseCarShare.background = ContextCompat.getDrawable(this, R.drawable.bg_car_share_text)
                        chooseCarShare.setTextColor(ContextCompat.getColor(this, R.color.white))
                        shareView.visibility = View.GONE
                        clearSelect()
                    }

                }
        // Multi-image sharing needs 1 to 8 selected cars; they are passed on as a JSON string of
        // the Car list.
        RxView.clicks(imageShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    if (!carList.isEmpty()) {
                        if (carList.size > 8)
                            toast("多图分享最多只能选择8辆车")
                        else
                            ARouter.getInstance().build("/app/photo/share")
                                    .withString("carList", GsonUtil.jsonToString(carList))
                                    .navigation()
                    } else {
                        toast("多图分享需要至少选择一辆车辆")
                    }
                }
        // List sharing needs at least two selected ids, passed on as a JSON string.
        RxView.clicks(listShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    if (carIdList.size < 2)
                        toast("列表分享需要至少选择两辆车")
                    else
                        ARouter.getInstance().build("/app/car/share/preview")
                                .withString("carIdList", GsonUtil.jsonToString(carIdList))
                                .navigation()
                }

        // Scene 0 is the WeChat chat scene. The description joins mileage and plate date, and an
        // image URL is only passed when carImageUrl is not blank.
        RxView.clicks(dialogView.findViewById(R.id.shareWX))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    adapter.data[mSharePosition].run {
                        shareWX(shareTitle, "行驶里程: ${this.mileageStr}" + "\n" + "上牌时间: ${this.licenseStr}", 0, if (this.carImageUrl?.isNotBlank() == true) App.getInstance().getImageUrl(carImageUrl) else null, UrlConfig.shareCarDetail(this))
                        mShareDialog.dismiss()
                    }
                }

        // Same message as the chat button, sent with scene 1, the WeChat timeline scene.
        RxView.clicks(dialogView.findViewById(R.id.shareWxCircle))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    adapter.data[mSharePosition].run {
                        shareWX(shareTitle, "行驶里程: ${this.mileageStr}" + "\n" + "上牌时间: ${this.licenseStr}", 1, if (this.carImageUrl?.isNotBlank() == true) App.getInstance().getImageUrl(carImageUrl) else null, UrlConfig.shareCarDetail(this))
                        mShareDialog.dismiss()
                    }

                }
        RxView.clicks(dialogView.findViewById(R.id.shareQQ))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                }
        RxView.clicks(dialogView.findViewById(R.id.shareQQZone))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {

                }

        // Closes the dialog without sharing.
        RxView.clicks(dialogView.findViewById(R.id.shareCancel))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    mShareDialog.dismiss()
                }

        // Debounced so shareTitle follows typing and the pre-filled title without updating on
        // every keystroke.
        RxTextView.textChanges(dialogView.findViewById(R.id.shareEdit))
                .debounce(200L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    shareTitle = it.toString()
                }


    }

    /**
     * Adapter position of the row showing the copy-URL control; -1 means no row.
     */
    var mCopyPosition = -1

    /**
     * Does nothing while no row is recorded; otherwise marks that row and redraws only it.
     */
    internal fun showCopy() {
        if (mCopyPosition == -1) return
        adapter.data[mCopyPosition].showCopyUrl = true
        adapter.notifyItemChanged(mCopyPosition)
    }

    /**
     * Counterpart of showCopy; mCopyPosition keeps its value so a later showCopy can show the same
     * row again.
     */
    internal fun hideCopy() {
        if (mCopyPosition == -1) return
        adapter.data[mCopyPosition].showCopyUrl = false
        adapter.notifyItemChanged(mCopyPosition)
    }

    /**
     * Flips the row's isSelect flag and adds or removes the car and its id. Removal works by
     * equality, so two cars with null carId both map to "" and one removal drops just one of those
     * entries.
     */
    private fun setSelect(i: Int) {
        adapter.data[i].isSelect = !adapter.data[i].isSelect
        adapter.notifyItemChanged(i)
        if (adapter.data[i].isSelect) {
            carList.add(adapter.data[i])
            carIdList.add((adapter.data[i].carId ?: ""))
        } else {
            carList.remove(adapter.data[i])
            carIdList.remove(adapter.data[i].carId ?: "")
        }
    }

    /**
     * Unselects every loaded row and empties both selection lists, keeping them consistent with
     * the rows.
     */
    private fun clearSelect() {
        adapter.data.forEach {
            it.isSelect = false
        }
        adapter.notifyDataSetChanged()
        carIdList.clear()
        carList.clear()
    }

    override fun initData() {
        // autoRefresh triggers the listener set in initView, so the first page is loaded through
        // onRefresh.
        smartRefreshLayout.autoRefresh()
    }

    /**
     * 微信分享
     */
    private fun shareWX(title: String, description: String, type: Int, imageSource: String? = null, webPageUrl: String) {

        // Builds a WeChat webpage message linking to the car's share page; the thumbnail is
        // prepared on a new thread because Glide's submit().get() blocks until the image loads.
        val webPage = WXWebpageObject().apply {
            this.webpageUrl = webPageUrl
        }
        val msg = WXMediaMessage().apply {
            this.title = title
            this.description = description
            this.mediaObject = webPage
        }

        // The same msg object captured here is filled with thumbData in either branch before it is
        // sent.
        Observable.just(msg).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ t ->

                               if (imageSource != null) {
                                   // The remote image is loaded at 150 x 150 and converted to
                                   // bytes with BitmapUtil's WeChat helper. With no image URL, the
                                   // launcher icon is decoded and scaled down instead.
                                   GlideApp.with(this).asBitmap()
                                           .load(imageSource)
                                           .submit(THUMB_SIZE, THUMB_SIZE)
                                           .get().also { bitmap: Bitmap ->
                                               msg.thumbData = BitmapUtil.WeChatBitmapToByteArray(bitmap, false)
                                           }
                               } else {
                                   val bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher)
                                   val thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
                                   bitmap.recycle()
                                   msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
                               }

                               // The transaction id is built from "webpage"; scene selects chat
                               // (0) or timeline (1).
                               val req = SendMessageToWX.Req().apply {
                                   transaction = Utils.buildTransaction("webpage")
                                   message = msg
                                   scene = type
                               }
                               api.sendReq(req)
                               mShareDialog.dismiss()
                           }
                ) {
                    // If loading the remote image throws, the launcher-icon thumbnail is used and
                    // the message is still sent.
                    val bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher)
                    val thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
                    bitmap.recycle()
                    msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
                    val req = SendMessageToWX.Req().apply {
                        transaction = Utils.buildTransaction("webpage")
                        message = msg
                        scene = type
                    }
                    api.sendReq(req)
                    mShareDialog.dismiss()
                }
    }

    private fun getData(): Observable<List<Car>> {
        // Builds the list query from bus and the current page. A bargain-price state of 0 is sent
        // as null so that filter is left out, and carVin6 is set only while the search field holds
        // 6 characters. The request starts when a caller subscribes, and errors pass through
        // Composers.handleError.
        return ApiFactory.getErpApi().getCarListSimple(pageIndex = mPageIndex,
                shopId = bus.shopId,
                userId = bus.userId,
                carColor = bus.carOutColor,
                modelId = bus.modelId,
                brandId = bus.brandId,
                seriesId = bus.seriesId,
                carBargainPriceState = bus.carBargainPriceState.takeIf {
                    it != 0
                },
                carAuthSate = bus.carAuthState,
                carCheckState = bus.carDetectState,
                carGate = bus.carStockState,
                carPledgeState = bus.carPledgeState,
                carSaleState = bus.carSaleState,
                carOrderState = bus.carOrderState,
                carFromPrice = bus.fromRetailPrice,
                carToPrice = bus.toRetailPrice,
                carFromAge = bus.fromCarAge,
                carToAge = bus.toCarAge,
                carFromCreateTime = bus.fromCreateTime,
                carToCreateTime = bus.toCreateTime,
                carType = bus.carTypeId,
                carFromMileage = bus.fromMileage,
                carToMileage = bus.toMileage,
                orderColumn = bus.orderColunm,
                orderMode = bus.orderMode,
                carTitle = bus.carTitle,
                carGetOrder = bus.environ,
                carVin = bus.carVin6)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
    }

    /**
     * Layout providing smartRefreshLayout, recyclerView, chooseCarShare, shareView, imageShare and
     * listShare used above.
     */
    override fun getLayoutRes() = R.layout.activity_car_share

    override fun onDestroy() {
        // Unregisters from WeChat before the base class tears down the activity.
        api.unregisterApp()
        super.onDestroy()
    }
}
