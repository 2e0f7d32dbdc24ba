/*
 * Shows one car's detail screen: a fragment hosted in R.id.fragment_basic shows the content, while
 * this activity owns a bottom grid of car actions and four share dialogs. initData trims mMenuList
 * back to its base entries and requests the car detail, and notifyMenu rebuilds that same list
 * from the loaded `car` and the user's role before redrawing the adapter that wraps it. Link
 * sharing goes through shareWX. Image sharing renders a filled-in dialog view to a PNG in
 * setShareView, then sends that file with shareImageToWX. Bus events marked @Receive refresh the
 * data, open the dialogs, set a finance channel or finish the screen.
 */
package com.melberix.ewalker.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarMenuAdapter
import com.melberix.ewalker.bean.MarketGateConf
import com.melberix.ewalker.bean.Menu
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.MarketConfig
import com.melberix.ewalker.bean.car.ProductOutCarParam
import com.melberix.ewalker.fragment.BasicFragment
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.UrlConfig
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.BitmapUtil
import com.gg.utils.GsonUtil
import com.gg.utils.StatusUtils
import com.gg.utils.Utils
import com.gg.utils.replaceFragmentInActivity
import com.gg.utils.share.CopyViewUtils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uuzuche.lib_zxing.activity.CodeUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

@Route(path = "/app/carDetail")
class CarDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * The car id sent with the detail request in getCarDetail.
     */
    @JvmField
    var mCarId: String = ""

    /**
     * Passed to BasicFragment.newInstance only when the container holds no fragment yet.
     */
    @JvmField
    var mType: String = ""

    /**
     * Either the fragment already in R.id.fragment_basic or a new one that initView adds there.
     */
    internal lateinit var fragment: BasicFragment
    /**
     * Read by the action requests, notifyMenu and the share code; it must be assigned before any
     * of them runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    internal lateinit var car: Car

    /**
     * Bottom sheet built on dialogView, offering link share, image share and multi-picture share.
     */
    internal lateinit var mShareDialog: AlertDialog
    /**
     * Bottom sheet holding the three-column action grid.
     */
    internal lateinit var mMenuDialog: AlertDialog
    /**
     * Bottom sheet built on dialogShareImageView, used to send the rendered image file once it
     * exists.
     */
    private lateinit var mShareImageDialog: AlertDialog
    /**
     * Non-cancelable preview of the rendered image; only its close and share buttons dismiss it.
     */
    private lateinit var mImageShareDialog: AlertDialog
    /**
     * The preview's ImageView, which receives the saved file in setShareView.
     */
    private lateinit var shareImage: ImageView

    /**
     * Each menu is built once by its initializer and then returned as the same instance on every
     * read, so the add, contains and remove calls in initData and notifyMenu always act on one
     * object per action.
     */
    private val outWarehouseMenu: Menu by lazy(OutWarehouseMenu)
    private val applyInStockMenu: Menu by lazy(ApplyInStockMenu)
    private val applyInShelvesMenu: Menu by lazy(ApplyInShelvesMenu)
    private val revocationStorageMenu: Menu by lazy(RevocationStorageMenu)
    private val applyOutShelvesMenu: Menu by lazy(ApplyOutShelvesMenu)
    private val applyOutSiteMenu: Menu by lazy(ApplyOutSiteMenu)
    private val editMenu: Menu by lazy(EditMenu)
    private val carReplaceMenu: Menu by lazy(CarReplaceMenu)
    private val carOutCarDetailMenu: Menu by lazy(CarOutCarDetailMenu)
    private val carBookMenu: Menu by lazy(CarBookMenu)
    private val carSalePriceMenu: Menu by lazy(CarSalePriceMenu)
    private val carSaleSpecialMenu: Menu by lazy(CarSaleSpecialMenu)
    private val allowOutCar: Menu by lazy(AllowOutCarMenu)
    private val closeAllowOutCar: Menu by lazy(CloseAllowOutCarMenu)
    private val carOfShopStar: Menu by lazy(CarOfShopStarMenu)
    private val showFinanceMark: Menu by lazy(ShowFinanceMarkMenu)
    private val hiddenFinanceMark: Menu by lazy(HiddenFinanceMarkMenu)

    /**
     * The starting order is book, out-warehouse, sale price, edit, special. notifyMenu later
     * inserts outWarehouseMenu at index 1, which puts it back right after the first entry.
     */
    internal val mMenuList: ArrayList<Menu> by lazy {
        arrayListOf(
            carBookMenu,
            outWarehouseMenu,
            carSalePriceMenu,
            editMenu,
            carSaleSpecialMenu
        )
    }


    override fun getLayoutRes(): Int = R.layout.activity_car_detail

    /**
     * Builds all four dialogs before any of them is shown. showShare and showMenu check
     * isInitialized because a bus event can arrive before this runs.
     */
    override fun initTitle() {
        // Inflating against the container's parent gives layout params without attaching the view,
        // since attachToRoot is false.
        val menuView =
            layoutInflater.inflate(R.layout.menu_car_detail, findViewById<FrameLayout>(R.id.fragment_basic).parent as ViewGroup, false)
        val menuRecyclerView = menuView.findViewById<RecyclerView>(R.id.menuRecyclerView)
        mMenuDialog = AlertDialog.Builder(this)
            .setContentView(menuView)
            .fromBottom(true)
            .setOnClickListener(R.id.dialog_car_cancel, this)
            .fullWidth()
            .create()

        // Its click handlers are wired separately in setShareUrl.
        mShareDialog = AlertDialog.Builder(this)
            .setContentView(dialogView)
            .fromBottom(true)
            .fullWidth()
            .setCancelable(true)
            .create()

        mShareImageDialog = AlertDialog.Builder(this)
            .setContentView(dialogShareImageView)
            .fromBottom(true)
            .fullWidth()
            .setCancelable(true)
            .create()

        mImageShareDialog = AlertDialog.Builder(this)
            .setContentView(dialogCreateImageView)
            .setCancelable(false)
            .create()

        // dialogShareImageView is a separate inflation of the same layout, so hiding these two
        // entries here leaves them visible in the link sheet.
        dialogShareImageView.findViewById<View>(R.id.shareImage).visibility = View.GONE
        dialogShareImageView.findViewById<View>(R.id.shareMultiplePic).visibility = View.GONE

        shareImage = dialogCreateImageView.findViewById(R.id.shareImage)

        menuRecyclerView.layoutManager = GridLayoutManager(this, 3)
        // The adapter holds mMenuList itself rather than a copy, so list edits appear once
        // notifyDataSetChanged is called in notifyMenu.
        menuRecyclerView.adapter = mCarMenuAdapter
        // position indexes mMenuList, the list handed to the adapter.
        mCarMenuAdapter.setOnItemClickListener(CarDetailMenuItemClickListener(this))
    }

    /**
     * Hiding sends a null channel with state 1. Showing sends the channel with state 3. For
     * example, selectFinanceChannel("abc") leads to updateCarFinanceState(carId, "abc", 3).
     * doFinally hides the loader after both success and error. A response code of 1 reruns
     * initData through refresh.
     */
    internal fun updateFinanceMark(isHidden: Boolean, channelId: String? = null) {
        LoadUtils.show(this)
        ApiFactory.erpApi
            .updateCarFinanceState(car.carId, if (isHidden) null else channelId, if (isHidden) 1 else 3)
            .compose(bindToLifecycle())
            .compose(Composers.composeWithoutResponse())
            .doFinally {
                LoadUtils.hidden()
            }
            .subscribe({
                // The server message is shown whatever the code is.
                toast(it.msg)
                if (it.code == 1) {
                    refresh()
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Only the car id is sent. The loader is hidden separately in each callback, and code 1
     * triggers a refresh.
     */
    internal fun updateCarStarState() {
        LoadUtils.show(this)
        ApiFactory.erpApi.updateCarStarState(car.carId)
            .compose(bindToLifecycle())
            .compose(Composers.composeWithoutResponse())
            .subscribe({
                LoadUtils.hidden()
                toast(it.msg)
                if (it.code == 1) {
                    refresh()
                }
            }, {
                LoadUtils.hidden()
                it.printStackTrace()
            })
    }

    /**
     * Follows the same pattern as updateCarStarState, but calls closeCarOut.
     */
    internal fun doCloseAllowOutCar() {
        LoadUtils.show(this)
        ApiFactory.erpApi.closeCarOut(car.carId)
            .compose(bindToLifecycle())
            .compose(Composers.composeWithoutResponse())
            .subscribe({
                LoadUtils.hidden()
                toast(it.msg)
                if (it.code == 1) {
                    refresh()
                }
            }, {
                LoadUtils.hidden()
                it.printStackTrace()
            })
    }


    /**
     * The lazy adapter is first created when initTitle assigns it to the grid.
     */
    private val mCarMenuAdapter: CarMenuAdapter by lazy {
        CarMenuAdapter(mMenuList)
    }

    /**
     * Handles the "financeChannel" bus event. A null or blank id is ignored; any other id makes
     * the finance mark visible under that channel.
     */
    @Receive("financeChannel")
    fun selectFinanceChannel(channelId: String?) {
        if (channelId.isNullOrBlank()) return
        updateFinanceMark(false, channelId)
    }


    @Receive("showShare")
    fun showShare() {
        // If the event arrives before initTitle has run, it is dropped.
        if (::mShareDialog.isInitialized) {
            mShareDialog.show()
        }
    }

    @Receive("showMenu")
    fun showMenu() {
        if (::mMenuDialog.isInitialized) {
            mMenuDialog.show()
        }
    }

    /**
     * Reusing a fragment already in the container avoids adding a second one, for example when the
     * activity is recreated. Every click stream below uses bindToLifecycle so it is disposed with
     * the activity. throttleFirst(500 ms) keeps only the first tap in any half-second window.
     */
    override fun initView() {
        StatusUtils.setStatusBar(this, false, false)
        StatusUtils.setStatusTextColor(false, this)
        fragment = (supportFragmentManager.findFragmentById(R.id.fragment_basic) as BasicFragment? ?: BasicFragment.newInstance(mType).also {
            replaceFragmentInActivity(it, R.id.fragment_basic)
        })
        setShareUrl()
        RxView.clicks(dialogCreateImageView.findViewById(R.id.close))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                mImageShareDialog.dismiss()
            }
        RxView.clicks(dialogCreateImageView.findViewById(R.id.share))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                // The share button swaps the preview for the send-target sheet, which uses
                // imageFile saved by setShareView.
                mImageShareDialog.dismiss()
                mShareImageDialog.show()
            }
        setShareImage()
    }

    /**
     * Wires the link sheet. The integer passed to shareWX becomes the request's scene, with 0 from
     * shareWX and 1 from shareFriends.
     */
    private fun setShareUrl() {
        RxView.clicks(dialogView.findViewById(R.id.shareWX))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                shareWX(0)
            }

        RxView.clicks(dialogView.findViewById(R.id.shareFriends))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                shareWX(1)
            }

        RxView.clicks(dialogView.findViewById(R.id.shareQQ))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
            }

        RxView.clicks(dialogView.findViewById(R.id.shareQQZone))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
            }

        // Builds the share picture of this car and shows it in the image dialog
        RxView.clicks(dialogView.findViewById(R.id.shareImage))
            .compose(bindToLifecycle())
            .subscribe {
                // The link sheet closes and the loader appears. setShareView hides the loader once
                // the image is ready.
                mShareDialog.dismiss()
                LoadUtils.show(this)
                setShareView(dialogCreateImageView, car)
            }

        RxView.clicks(dialogView.findViewById(R.id.shareMultiplePic))
            .compose(bindToLifecycle())
            .subscribe {
                mShareDialog.dismiss()
                // Sends a one-element list holding the current car, serialized to JSON, under the
                // "carList" key.
                ARouter.getInstance()
                    .build("/app/photo/share")
                    .withString("carList", GsonUtil.jsonToString(arrayListOf<Car>().apply { add(car) }))
                    .navigation()
            }

        RxView.clicks(dialogView.findViewById(R.id.dialog_car_cancel))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                mShareDialog.dismiss()
            }
    }

    /**
     * Content of mShareDialog. Its entries are wired in setShareUrl.
     */
    private val dialogView: View by lazy {
        layoutInflater.inflate(R.layout.dialog_share_car_detail, findViewById<FrameLayout>(R.id.fragment_basic).parent as ViewGroup, false)
    }

    /**
     * A second copy of the same layout, because a View can have only one parent and both sheets
     * need their own.
     */
    private val dialogShareImageView: View by lazy {
        layoutInflater.inflate(R.layout.dialog_share_car_detail, findViewById<FrameLayout>(R.id.fragment_basic).parent as ViewGroup, false)
    }

    /**
     * The template that setShareView fills in and renders. It is also the content of
     * mImageShareDialog.
     */
    private val dialogCreateImageView: View by lazy {
        layoutInflater.inflate(R.layout.dialog_share_image, findViewById<FrameLayout>(R.id.fragment_basic).parent as ViewGroup, false)
    }



    /**
     * Removes every conditional menu so that notifyMenu starts from the base entries. The base
     * entries removed in an earlier pass stay removed until notifyMenu adds them back. The adapter
     * is not notified here; the only redraw in this class is at the end of notifyMenu.
     */
    override fun initData() {
        mMenuList.remove(applyInStockMenu)
        mMenuList.remove(revocationStorageMenu)
        mMenuList.remove(applyInShelvesMenu)
        mMenuList.remove(applyOutShelvesMenu)
        mMenuList.remove(applyOutSiteMenu)
        mMenuList.remove(carReplaceMenu)
        mMenuList.remove(carOutCarDetailMenu)
        mMenuList.remove(allowOutCar)
        mMenuList.remove(closeAllowOutCar)
        mMenuList.remove(carOfShopStar)
        mMenuList.remove(showFinanceMark)
        mMenuList.remove(hiddenFinanceMark)
        // refresh calls this method, so each successful action repeats both the trim and the
        // fetch.
        getCarDetail()
    }

    private fun getCarDetail() {
        WeakReference(this).get()?.let { it ->
            LoadUtils.show(it)
        }
        // handleError is composed before bindToLifecycle here, while getQyHelp and
        // getMarketGateConf apply them in the reverse order.
        ApiFactory.erpApi.carDetail(mCarId, 2)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe(CarDetailConsumer(this), GetCarDetailErrorConsumer)
    }

    /**
     * None of these three methods subscribes; each returns a lifecycle-bound Observable for the
     * caller. Each reads `car` when called.
     */
    internal fun selectProductOrderRelation(): Observable<ProductOutCarParam> =
        ApiFactory.financeApi
            .selectProductOrderRelation(car.marketId, car.carVin6)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())

    internal fun getQyHelp(): Observable<MarketConfig> =
        ApiFactory.erpApi.getMarketDetectionConfInfo(car.marketId)
            .compose(bindToLifecycle())
            .compose(Composers.handleError())

    internal fun getMarketGateConf(): Observable<MarketGateConf> =
        ApiFactory.erpApi.selectMarketGateConf()
            .compose(bindToLifecycle())
            .compose(Composers.handleError())

    /**
     * Rebuilds the action list in stages. Most checks read `car`, but the sale-state check reads
     * `selectCar`. A null user or role makes all three role flags false. Each stage adds only when
     * an entry is missing, except the star, allow-out and finance entries, which are added
     * directly after initData has removed them.
     */
    internal fun notifyMenu(selectCar: Car, productOutCarParam: ProductOutCarParam?) {
        val isMarketRole = arrayListOf(User.MarketManager, User.MarketStaff).contains(App.instance.user?.currentRole?.roleId)
        val isShopRole = arrayListOf(User.ShopManager, User.ShopStaff).contains(App.instance.user?.currentRole?.roleId)
        val isFinanceStaff = App.instance.user?.currentRole?.roleId == User.financeStaff
        // For any stock state other than 40, the four base entries are appended if missing. For
        // state 40, they are stripped along with out-warehouse, the allow/close-out entries and
        // the finance entries.
        if (car.carStockState != 40) {
            if (!mMenuList.contains(carBookMenu)) {
                mMenuList.add(carBookMenu)
            }
            if (!mMenuList.contains(carSalePriceMenu)) {
                mMenuList.add(carSalePriceMenu)
            }
            if (!mMenuList.contains(editMenu)) {
                mMenuList.add(editMenu)
            }
            if (!mMenuList.contains(carSaleSpecialMenu)) {
                mMenuList.add(carSaleSpecialMenu)
            }
        } else {
            mMenuList.remove(carBookMenu)
            mMenuList.remove(outWarehouseMenu)
            mMenuList.remove(carSalePriceMenu)
            mMenuList.remove(editMenu)
            mMenuList.remove(carSaleSpecialMenu)
            mMenuList.remove(allowOutCar)
            mMenuList.remove(closeAllowOutCar)
            mMenuList.remove(showFinanceMark)
            mMenuList.remove(hiddenFinanceMark)
        }

        //非在库车辆、在押车辆、变卖车辆 不可出库
        val range = listOf(0, 1, 2, 3, 4, 20)
        // outWarehouseMenu is kept only when the finance state is not 3, the pledge state is not
        // 310, and the stock state is in range. For example, stock 20, pledge 300 and finance 1
        // insert it at index 1. That index is valid because a stock state in range is never 40, so
        // the block above left at least four entries.
        if (car.carFinanceState != 3) {
            if (car.carPledgeState != 310) {
                if (range.contains(car.carStockState)) {
                    if (!mMenuList.contains(outWarehouseMenu)) {
                        mMenuList.add(1, outWarehouseMenu)
                    }
                } else {
                    mMenuList.remove(outWarehouseMenu)
                }
            } else {
                mMenuList.remove(outWarehouseMenu)
            }
        } else {
            mMenuList.remove(outWarehouseMenu)
        }

        // Out-site is evaluated only for a car with pledge state 310, and only when the user has a
        // non-blank shopIdOfShopRole.
        if (car.carPledgeState == 310 && !App.instance.user?.shopIdOfShopRole.isNullOrBlank()) {
            val off = listOf(410, 411, 412, 415, 431)
            // productOutcarAllow 1 needs a site state in `off`. A value of 2 also accepts 400, so
            // for example allow 2 with site 400 gives true. A null site state, a null parameter or
            // any other value gives false.
            val canApplyOutSite =
                when (productOutCarParam?.mortgageProductOutcar?.productOutcarAllow) {
                    1 -> {
                        //贷款门店
                        car.carSiteState?.let {
                            off.contains(it)
                        } ?: false
                    }
                    2 -> {
                        //出车门店
                        car.carSiteState?.let {
                            off.contains(it) || it == 400
                        } ?: false
                    }

                    else -> false
                }
            // 置换: the pledged car's product allows substitution
            if (productOutCarParam?.mortgageProductSubstitution?.productSubsitutionAllow == "1" && !mMenuList.contains(carReplaceMenu)) {
                mMenuList.add(carReplaceMenu)
            }
            // When canApplyOutSite is true and the entry is already present, this removes it
            // instead. When canApplyOutSite is false, the list is left unchanged.
            if (canApplyOutSite) {
                if (!mMenuList.contains(applyOutSiteMenu)) {
                    mMenuList.add(applyOutSiteMenu)
                } else {
                    mMenuList.remove(applyOutSiteMenu)
                }
            }
        }

        // States 0, 1, 2 and 4 offer apply-in-stock. State 3 offers it only with detect state 520.
        // State 20 chooses between the shelve entries by sale state, and other sale values add
        // nothing. State 40 offers the out-car detail.
        when (car.carStockState) {
            0, 1, 2, 4 -> {
                if (!mMenuList.contains(applyInStockMenu)) {
                    mMenuList.add(applyInStockMenu)
                }
            }

            3 -> {
                if (car.carDetectState == 520) {
                    if (!mMenuList.contains(applyInStockMenu)) {
                        mMenuList.add(applyInStockMenu)
                    }
                }
            }

            20 -> {
                when (selectCar.carSaleState) {
                    0, 30 -> {
                        if (!mMenuList.contains(applyInShelvesMenu)) {
                            mMenuList.add(applyInShelvesMenu)
                        }
                    }
                    10, 20 -> {
                        if (!mMenuList.contains(applyOutShelvesMenu)) {
                            mMenuList.add(applyOutShelvesMenu)
                        }
                    }
                }
            }
            40 -> {
                if (!mMenuList.contains(carOutCarDetailMenu)) {
                    mMenuList.add(carOutCarDetailMenu)
                }
            }
        }

        //只有在库车辆或待出库才显示
        if (car.carStockState == 10 || car.carStockState == 11) {
            // For stock states 10 and 11, edit is replaced by revocation.
            mMenuList.remove(editMenu)
            if (!mMenuList.contains(revocationStorageMenu)) {
                mMenuList.add(revocationStorageMenu)
            }
        }

        // The star entry needs all of these: a shop role, a shop star state of 1, detect state
        // 520, and a car that is not already starred.
        if (isShopRole) {
            if (car.shop?.shopStarState == 1) {
                if (car.carDetectState == 520) {
                    //非之星车辆可设置为之星车辆
                    if (car.carStarState != 1) {
                        mMenuList.add(carOfShopStar)
                    }
                }
            }
        }

        // With jgms 2, the entries go only to market roles, for a car with pledge state 300 that
        // is not in stock state 40. A site state from 410 to 419 adds allow-out, since 420 is
        // excluded by `until`. A site state of 431 adds close-out.
        when (car.jgms) {
            2 -> {
                if (isMarketRole) {
                    if (car.carPledgeState == 300) {
                        if (car.carStockState != 40) {
                            // 门店可控的时候
                            val allow = 410 until 420
                            if (car.carSiteState in allow) {
                                mMenuList.add(allowOutCar)
                            } else if (car.carSiteState == 431) {
                                mMenuList.add(closeAllowOutCar)
                            }
                        }
                    }
                }
            }

            // With jgms 3, the entries go only to finance staff, for a car that is not in stock
            // state 40. Finance state 1 adds show-mark. State 3 adds hide-mark and applies the
            // same 410–419 or 431 site rule. Any other value adds nothing.
            3 -> {
                if (isFinanceStaff) {
                    if (car.carStockState != 40) {
                        if (car.carFinanceState != 1) {
                            if (car.carFinanceState == 3) {
                                mMenuList.add(hiddenFinanceMark)
                                // 门店可控的时候
                                val allow = 410 until 420
                                if (car.carSiteState in allow) {
                                    mMenuList.add(allowOutCar)
                                } else if (car.carSiteState == 431) {
                                    mMenuList.add(closeAllowOutCar)
                                }
                            }
                        } else {
                            mMenuList.add(showFinanceMark)
                        }
                    }

                }
            }
        }
        // This is the single redraw after every edit above.
        mCarMenuAdapter.notifyDataSetChanged()
    }

    /**
     * Only the cancel button in the menu dialog is registered with this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_car_cancel -> {
                mMenuDialog.dismiss()
            }
        }
    }

    /**
     * Holds the QR code from setShareView so that onDestroy can recycle it.
     */
    private var bitmap: Bitmap? = null
    /**
     * Set only after an image has been rendered. The image sheet's send buttons check
     * isInitialized before using it.
     */
    internal lateinit var imageFile: File

    /**
     * Fills the template's text, then loads the car photo and builds the QR code. Both maps run on
     * a new thread because observeOn comes before them, which lets Glide's blocking get() wait off
     * the main thread. The final step runs on the main thread. It renders the view, saves it,
     * shows it in the preview and hides the loader that the caller showed.
     */
    internal fun setShareView(view: View, targetCar: Car) {
        val carPhoto = view.findViewById<ImageView>(R.id.carPhoto)
        val shopName = view.findViewById<TextView>(R.id.shopName)
        val userName = view.findViewById<TextView>(R.id.userName)
        val userPhone = view.findViewById<TextView>(R.id.userPhone)
        val carTitle = view.findViewById<TextView>(R.id.carTitle)
        val carLicenseDate = view.findViewById<TextView>(R.id.carLicenseDate)
        val carMileage = view.findViewById<TextView>(R.id.carMileage)
        val carEnviron = view.findViewById<TextView>(R.id.carEnviron)
        val carCodeImg = view.findViewById<ImageView>(R.id.carCodeImg)
        shopName.text = targetCar.shop?.shopName
        userName.text = App.instance.user?.userName
        userPhone.text = App.instance.user?.userMobile
        carTitle.text = targetCar.carTitle
        carLicenseDate.text = targetCar.licenseDate
        carMileage.text = targetCar.mileageStr
        // A null or blank emission standard is shown as "--".
        carEnviron.text =
            if (targetCar.carEnviron.isNullOrBlank()) {
                "--"
            } else {
                targetCar.carEnviron
            }
        Observable.just(carPhoto)
            .observeOn(Schedulers.newThread())
            .map {
                try {
                    val bitmap =
                        GlideApp.with(this)
                            .asBitmap()
                            .load(App.instance.getImageUrl(targetCar.carImageUrl))
                            .fitCenter()
                            .submit()
                            .get()
                    carPhoto.setImageBitmap(bitmap)
                } catch (e: Exception) {
                    // Any failure while loading the photo falls back to the placeholder, so the
                    // chain continues.
                    carPhoto.setImageResource(R.drawable.ic_car_placeholder)
                }
            }
            .map {
                // Encodes the share URL for targetCar into a 100 × 100 px code, with the launcher
                // icon passed as the logo bitmap.
                bitmap = CodeUtils.createImage(
                    UrlConfig.shareCarDetail(targetCar),
                    100,
                    100,
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                )
                carCodeImg.setImageBitmap(bitmap)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The rendered bitmap is recycled right after saving. The preview then loads the
                // saved file, not that bitmap.
                val viewBitmap = CopyViewUtils.generateBitmap(this, view)
                // The name is the car id plus ".png", so rendering the same car again reuses the
                // same name.
                imageFile = CopyViewUtils.saveAndroidQImage(this, viewBitmap, targetCar.carId + ".png")
                viewBitmap.recycle()
                GlideApp.with(this)
                    .load(imageFile)
                    .into(shareImage)
                LoadUtils.hidden()
                mImageShareDialog.show()
            }
    }

    /**
     * Created lazily with the application context. Because onDestroy calls unregisterApp, it is
     * created there even if nothing was shared.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(application.applicationContext, App.instance.wxAppId)
    }

    /**
     * Edge length in pixels of the square thumbnail used by both share methods.
     */
    private val THUMB_SIZE = 150

    /**
     * Wires the image sheet. The sheet closes after each send tap, even when no image file exists
     * yet.
     */
    private fun setShareImage() {
        RxView.clicks(dialogShareImageView.findViewById(R.id.shareWX))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                if (::imageFile.isInitialized) {
                    shareImageToWX(0, imageFile)
                }
                mShareImageDialog.dismiss()
            }

        RxView.clicks(dialogShareImageView.findViewById(R.id.shareFriends))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                if (::imageFile.isInitialized) {
                    shareImageToWX(1, imageFile)
                }
                mShareImageDialog.dismiss()
            }

        RxView.clicks(dialogShareImageView.findViewById(R.id.shareQQ))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
            }

        RxView.clicks(dialogShareImageView.findViewById(R.id.shareQQZone))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
            }

        RxView.clicks(dialogShareImageView.findViewById(R.id.dialog_car_cancel))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                mShareImageDialog.dismiss()
            }
    }

    /**
     * The full image comes from the saved file, but the thumbnail is the car's photo loaded from
     * its URL. In RxJava 2, an exception thrown in the success lambda, such as a Glide load
     * failure, is routed to the error lambda. That lambda sends the same message with a scaled
     * launcher icon as the thumbnail.
     */
    private fun shareImageToWX(type: Int, file: File) {

        val bitmap = BitmapUtil.readBitMap(file.absolutePath)
        val wxImageObject = WXImageObject(bitmap)

        val msg = WXMediaMessage().apply {
            mediaObject = wxImageObject
        }
        Observable.just(msg)
            .subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                msg.thumbData =
                    BitmapUtil.WeChatBitmapToByteArray(
                        GlideApp
                            .with(this)
                            .asBitmap()
                            .load(App.instance.getImageUrl(car.carImageUrl))
                            .submit(THUMB_SIZE, THUMB_SIZE)
                            .get()
                        , false
                    )
                val req = SendMessageToWX.Req().apply {
                    transaction = Utils.buildTransaction("img")
                    message = msg
                    scene = type
                }
                api.sendReq(req)
                mShareDialog.dismiss()
                bitmap?.recycle()
            }, {
                val res = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                val thumbBmp = Bitmap.createScaledBitmap(res, THUMB_SIZE, THUMB_SIZE, true)
                res.recycle()
                msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
                val req = SendMessageToWX.Req().apply {
                    transaction = Utils.buildTransaction("img")
                    message = msg
                    scene = type
                }
                api.sendReq(req)
                thumbBmp.recycle()
                mShareDialog.dismiss()
            })
    }


    /**
     * Builds a web-page message whose link is the car's share URL and whose description is the
     * mileage and license date on two lines. A blank photo URL uses the launcher icon right away.
     * Otherwise the photo is loaded on a new thread, with the same launcher-icon fallback in the
     * error lambda.
     */
    private fun shareWX(type: Int) {
        val webPage = WXWebpageObject()
        val msg = WXMediaMessage(webPage)
        webPage.webpageUrl = UrlConfig.shareCarDetail(car)
        msg.title = car.carTitle
        msg.description = "行驶里程:" + car.mileageStr + "\n上牌时间:" + car.licenseDate
        if (car.carImageUrl.isNullOrBlank()) {
            val res = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            val thumbBmp = Bitmap.createScaledBitmap(res, THUMB_SIZE, THUMB_SIZE, true)
            res.recycle()
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
            val req = SendMessageToWX.Req().apply {
                transaction = Utils.buildTransaction("webpage")
                message = msg
                scene = type
            }
            mShareDialog.dismiss()
            api.sendReq(req)
            thumbBmp?.recycle()
        } else {
            Observable.just(msg)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe({
                    msg.thumbData =
                        BitmapUtil.WeChatBitmapToByteArray(
                            GlideApp
                                .with(this)
                                .asBitmap()
                                .load(App.instance.getImageUrl(car.carImageUrl))
                                .submit(THUMB_SIZE, THUMB_SIZE)
                                .get()
                            , false
                        )
                    val req = SendMessageToWX.Req().apply {
                        transaction = Utils.buildTransaction("webpage")
                        message = msg
                        scene = type
                    }
                    api.sendReq(req)
                    mShareDialog.dismiss()
                }, {
                    val res = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                    val thumbBmp = Bitmap.createScaledBitmap(res, THUMB_SIZE, THUMB_SIZE, true)
                    res.recycle()
                    msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
                    val req = SendMessageToWX.Req().apply {
                        transaction = Utils.buildTransaction("webpage")
                        message = msg
                        scene = type
                    }
                    mShareDialog.dismiss()
                    api.sendReq(req)
                    thumbBmp.recycle()
                })
        }
    }


    /**
     * Handles the "carDetailRefresh" bus event, and is also called after each successful action.
     * It only reruns initData.
     */
    @Receive("carDetailRefresh")
    fun refresh() {
        initData()
    }

    /**
     * Handles the "close" bus event.
     */
    @Receive("close")
    fun close() {
        finish()
    }

    /**
     * Releases the API registration and the QR bitmap, if it has not already been recycled, and
     * hides any loader still showing before calling super.
     */
    override fun onDestroy() {
        api.unregisterApp()
        bitmap?.let {
            if (!it.isRecycled) {
                bitmap?.recycle()
                bitmap = null
                System.gc()
            }
        }
        LoadUtils.hidden()
        super.onDestroy()
    }

    override fun isFitStatusBar(): Boolean = false

    override fun isNeedTitleShadow(): Boolean = false

    override fun useBus(): Boolean = true
}
