/*
 * Shows the detail page of one car for sale. initData loads the car for mCarId, stores it in car,
 * then showDetails fills the image banner, price, licence line, spec grid and shop info, and
 * getCollection and getQyHelp fetch the favorite state and the market service block; both of these
 * need car to be set first. A scroll listener swaps a transparent white title bar for a solid
 * black one once the page scrolls past titleSwitchScrollY. Retry, favorite and phone taps arrive
 * as RxView click streams, throttled to one per second and bound to the lifecycle. A banner tap
 * opens either a video player or a photo viewer that leaves out the video entries.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.video.VideoPlayerActivity
import com.melberix.ewalker.adapter.CarInfoAdapter
import com.melberix.ewalker.bean.CarFavorite
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.MarketConfig
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.CarDetailsImageLoader
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.StatusUtils
import com.gg.widget.GridItemDecoration
import com.gg.widget.LoadUtils
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 车辆详情
 */
@Route(path = "/app/car/sale/detail")
class CarDetailSaleActivity : BaseActivity(), OnBannerListener {

    /**
     * Must be assigned before initData runs, which passes it to carDetail; reading it while unset
     * throws.
     */
    lateinit var mCarId: String

    private val mCarInfoAdapter: CarInfoAdapter by lazy { CarInfoAdapter() }

    internal val view: View by lazy { layoutInflater.inflate(R.layout.toast_car_details, null) }

    /**
     * Assigned only when the detail request succeeds, so showDetails, getCollection, getQyHelp,
     * jumpToDetectionReport and OnBannerClick may only run after that.
     */
    internal lateinit var car: Car
    /**
     * Scroll offset in pixels at which the black title bar takes over from the white one; it is
     * computed once in init from the system display metrics.
     */
    var titleSwitchScrollY: Int = 0
    private var lastScrollY: Int = 0

    init {
        // Half the screen width minus 90 dp, truncated toward zero; for example, a 1080 px wide
        // screen at density 3.0 gives 540 - 270 = 270 px.
        titleSwitchScrollY = (Resources.getSystem().displayMetrics.widthPixels / 2 - 90 * Resources.getSystem().displayMetrics.density).toInt()
    }

    override fun initView() {
        initScrollViewAndTitle()
        // Tapping the empty view, which is shown only after a failed load, calls initData again;
        // throttleFirst drops further taps within one second.
        RxView.clicks(findViewById(R.id.emptyView)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<Any>())
                .subscribe { initData() }
    }

    /**
     * 初始化滑动scrollView
     */
    private fun initScrollViewAndTitle() {
        StatusUtils.setStatusBar(this, false, false)
        StatusUtils.setStatusTextColor(true, this)

        // The phone and favorite click streams are registered here, once per initView.
        this.initPhone()
        findViewById<View>(R.id.ivBackWhite).setOnClickListener { finish() }
        findViewById<View>(R.id.ivBackBlack).setOnClickListener { finish() }
        findViewById<View>(R.id.rlTitleBlack).setOnClickListener(CarDetailSaleActivityScrollTitleClickListener)
        // This first showFavorite call runs while carFavorite is still the default instance;
        // getCollection redraws the icons once the server state arrives.
        initFavorite()

        //修复状态栏和标题栏背景颜色
        val statusBar = findViewById<View>(R.id.statusBar)
        statusBar.setBackgroundColor(ContextCompat.getColor(statusBar.context, R.color.white))
        // Both status bar spacer views are sized to the real status bar height, so the title bars
        // sit below it.
        statusBar.layoutParams.height = StatusUtils.getStatusBarHeight(statusBar.context)
        val statusBar2 = findViewById<View>(R.id.statusBar2)
        statusBar2.setBackgroundColor(ContextCompat.getColor(statusBar2.context, R.color.transparent))
        statusBar2.layoutParams.height = StatusUtils.getStatusBarHeight(statusBar2.context)

        /*判断标题栏的显示与隐藏*/
        val nestedScrollView = findViewById<NestedScrollView>(R.id.scrollView)
        // The check uses the current scroll position. When titleSwitchScrollY is 0 the transparent
        // white title always stays.
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView, _, scrollY, _, _ ->
            if (scrollY >= titleSwitchScrollY && titleSwitchScrollY != 0) {
                // With a threshold of 270 px, scrollY 300 shows the black bar and scrollY 100
                // shows the white bar on a transparent background.
                findViewById<LinearLayout>(R.id.rlTitleWhite).visibility = View.GONE
                findViewById<LinearLayout>(R.id.rlTitleBlack).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.rlTitleWhite).setBackgroundColor(Color.TRANSPARENT)
                findViewById<LinearLayout>(R.id.rlTitleWhite).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.rlTitleBlack).visibility = View.GONE
            }
            // Kept as the last seen scroll position.
            lastScrollY = scrollY
        }
    }

    /**
     * Fetches the market configuration for car.marketId. QyHelpLayout is shown with
     * yzfwDescription only when yzfwIsopen is 1; a null result, any other value or a request error
     * hides it.
     */
    private fun getQyHelp() {
        ApiFactory.getErpApi()
                .getMarketDetectionConfInfo(car.marketId)
                .compose(Composers.handleError<MarketConfig>())
                .compose(bindToLifecycle<MarketConfig>())
                .subscribe({ marketConfig ->
                    if (marketConfig != null && marketConfig.yzfwIsopen == 1) {
                        findViewById<ConstraintLayout>(R.id.QyHelpLayout).visibility = View.VISIBLE
                        (findViewById<TextView>(R.id.yzText)).text = marketConfig.yzfwDescription
                    } else {
                        findViewById<ConstraintLayout>(R.id.QyHelpLayout).visibility = View.GONE
                    }
                }, { findViewById<ConstraintLayout>(R.id.QyHelpLayout).visibility = View.GONE })
    }

    /**
     * Both favorite icons get the same kind of click consumer, each built with this activity.
     */
    private fun initFavorite() {
        showFavorite()
        initFavoriteClick(findViewById(R.id.ivFaroviteBlack))
        initFavoriteClick(findViewById(R.id.ivFavoriteWhite))
    }

    private fun initFavoriteClick(view: View) {
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<Any>())
                .subscribe(CarDetailSaleActivityFavoriteClickConsumer(this))
    }

    /**
     * The black and white phone icons each use their own consumer class; unlike the other click
     * streams, these two set no subscribeOn.
     */
    private fun initPhone() {
        RxView.clicks(findViewById(R.id.ivCallPhoneBlack))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe(CarDetailSaleActivityPhoneClickConsumer(this))
        RxView.clicks(findViewById(R.id.ivCallPhoneWhite))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle<Any>())
                .subscribe(CarDetailSaleActivityPhoneTapClickConsumer(this))
    }

    /**
     * Replaced by getCollection on success; showFavorite reads favoriteState from whatever
     * instance is held here.
     */
    internal var carFavorite = CarFavorite()

    /**
     * On success it stores the returned favorite record and redraws the icons; errors go to a
     * separate consumer and leave the previous record in place.
     */
    private fun getCollection() {
        ApiFactory.getErpApi()
                .getCarFavoriteInfo(car.carId)
                .compose(Composers.handleError<CarFavorite>())
                .compose(bindToLifecycle<CarFavorite>())
                .subscribe({ carFavorite ->
                    this.carFavorite = carFavorite
                    showFavorite()

                }, CarDetailSaleActivityGetCollectionErrorConsumer)
    }

    /**
     * Both favorite icons are hidden when there is no user or the user's shopIdOfShopRole is null
     * or blank. Otherwise both are shown, with the favorite drawables when favoriteState is
     * exactly 1 and the unfavorite drawables for any other value. App.instance!! throws if the
     * instance is null.
     */
    internal fun showFavorite() {
        val user = App.instance!!.user

        if (user == null || user.shopIdOfShopRole.isNullOrBlank()) {
            findViewById<ImageView>(R.id.ivFaroviteBlack).visibility = View.GONE
            findViewById<ImageView>(R.id.ivFavoriteWhite).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivFaroviteBlack).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivFavoriteWhite).visibility = View.VISIBLE

            if (carFavorite.favoriteState != 1) {
                findViewById<ImageView>(R.id.ivFaroviteBlack).setImageResource(R.drawable.ic_car_sale_black_unfavorite)
                findViewById<ImageView>(R.id.ivFavoriteWhite).setImageResource(R.drawable.ic_car_sale_white_unfavorite)
            } else {
                findViewById<ImageView>(R.id.ivFaroviteBlack).setImageResource(R.drawable.ic_car_sale_black_favorite)
                findViewById<ImageView>(R.id.ivFavoriteWhite).setImageResource(R.drawable.ic_car_sale_white_favorite)
            }
        }
    }

    private fun showDetails() {
        // With no images the banner is left unconfigured and only the video play icon is hidden.
        if (car.carImages == null || car.carImages!!.size == 0) {
            findViewById<ImageView>(R.id.ivVideoPlay).visibility = View.GONE
        } else {
            findViewById<Banner>(R.id.banner).setBannerStyle(1)
            findViewById<Banner>(R.id.banner).setImageLoader(CarDetailsImageLoader())
            findViewById<Banner>(R.id.banner).setIndicatorGravity(7)
            findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
            findViewById<Banner>(R.id.banner).isAutoPlay(true)
            findViewById<Banner>(R.id.banner).setDelayTime(2000)
            // Whenever the selected page is an entry whose imageKey is car_video, the play icon is
            // overlaid; for every other page it is hidden.
            findViewById<Banner>(R.id.banner).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    if (car.carImages != null) {
                        if (car.carImages!![position].imageKey == "car_video") {
                            findViewById<ImageView>(R.id.ivVideoPlay).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.ivVideoPlay).visibility = View.GONE
                        }
                    } else {
                        findViewById<ImageView>(R.id.ivVideoPlay).visibility = View.GONE
                    }
                }
            })
            findViewById<Banner>(R.id.banner).setOnBannerListener(this)
            // The image list is handed over before startAutoPlay, and the banner turns pages every
            // 2000 ms.
            findViewById<Banner>(R.id.banner).update(car.carImages!!)
            findViewById<Banner>(R.id.banner).startAutoPlay()
        }

        findViewById<TextView>(R.id.tvCarNo).text = "编号:" + car.carNo
        findViewById<ImageView>(R.id.detail_authentication_img)
                .visibility = if ((car.carDetectState ?: 0) >= 520) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        findViewById<TextView>(R.id.detail_title).text = car.carSaleName
        // A null or non-positive price shows the negotiable text; otherwise, for example, 12.5
        // becomes "￥ 12.5 万".
        if ((car.carRetailPrice ?: 0.0) <= 0.0) {
            findViewById<TextView>(R.id.detail_price).text = getString(R.string.negotiable)
        } else {
            findViewById<TextView>(R.id.detail_price).text = "￥ " + car.carRetailPrice + " 万"
        }
        var str = "未上牌"
        // Licence state 1 formats carLicenceDate as year and month, or gives an empty string when
        // that date is null; state 3 gives 新车; any other state keeps 未上牌.
        when (car.carLicenceState) {
            1 -> str = if (car.carLicenceDate != null) DateUtils.date2Str("yyyy年MM月", Date(car.carLicenceDate ?: 0L)) else ""
            3 -> str = "新车"
            else -> {
            }
        }
        findViewById<TextView>(R.id.carLicenseDateAndMileage).text = str + "  |  " + car.mileageStr
        findViewById<TextView>(R.id.carTransferInfo).text = car.transfer + "  |  " + car.fixedPrice

        findViewById<TextView>(R.id.reviewCheckReport).setOnClickListener(CarDetailSaleActivityDetectionClickListener(this))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridItemDecoration(this, 5, ContextCompat.getColor(this, R.color.main_bg)))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mCarInfoAdapter
        // The grid shows car.carInfo in three columns; nested scrolling is off, so the outer
        // NestedScrollView does all the scrolling.
        mCarInfoAdapter.setNewData(car.carInfo)

        findViewById<TextView>(R.id.moreCarInfo).setOnClickListener {
            // Opens the configuration screen in read-only mode, passing the whole car as a
            // Parcelable.
            ARouter.getInstance().build("/app/carConfigEdit")
                    .withParcelable("car", car)
                    .withBoolean("isEditable", false)
                    .navigation()
        }

        // A null or blank selling-point description shows a dash placeholder instead.
        findViewById<TextView>(R.id.tvCarSaleDesc).text = if (car.carSellingPointDesc.isNullOrBlank()) "——" else car.carSellingPointDesc

        // Uses the shop's short name when it is present and falls back to the full shop name.
        findViewById<TextView>(R.id.tvShop).text = if (TextUtils.isEmpty(car.shop?.shopShortName)) car.shop?.shopName else car.shop?.shopShortName
        findViewById<TextView>(R.id.tvAddress).text = car.shopAddress
        findViewById<TextView>(R.id.tvMobile).text = car.user?.userMobile
    }

    /**
     * Shows the loading indicator and requests the car for mCarId; the meaning of the second
     * argument is not visible in this screen.
     */
    override fun initData() {
        LoadUtils.show(this)
        ApiFactory.getErpApi().carDetail(mCarId, 3)
                .compose(Composers.handleError<Car>())
                .compose<Car>(bindToLifecycle<Car>())
                .subscribe({ car ->
                    run {
                        findViewById<View>(R.id.emptyView).visibility = View.GONE
                        LoadUtils.hidden()
                        this.car = car
                        // Runs before showDetails, so the banner, the page listener and
                        // OnBannerClick all work on the image list this call leaves behind.
                        this.car.setVideoToCarImages(1)
                        showDetails()
                        // Both follow-up requests read car, so they must run after the assignment
                        // above.
                        getCollection()
                        getQyHelp()
                    }
                }, {
                    // On failure the empty view becomes visible, and tapping it retries through
                    // the stream set up in initView.
                    findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                    LoadUtils.hidden()
                })
    }

    /**
     * Opens the in-app browser on car.carDetectionUrl with sharing enabled; the share title and
     * description default to empty strings, while the share image has no default and must be
     * passed.
     */
    internal fun jumpToDetectionReport(shareDescription: String? = "", shareTitle: String? = "", detectionBaseImg: String?) {
        ARouter.getInstance()
                .build("/app/browser")
                .withString("title", getString(R.string.see_car_report))
                .withString("url", car.carDetectionUrl)
                .withBoolean("isShare", true)
                .withString("shareTitle", shareTitle)
                .withString("shareDescription", shareDescription)
                .withString("shareImgUrl", detectionBaseImg)
                .navigation()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_car_details_sale
    }

    override fun isFitStatusBar(): Boolean {
        return false
    }

    override fun isNeedTitleShadow(): Boolean {
        return false
    }

    /**
     * A video entry opens VideoPlayerActivity with imageUrl as the video path and currentImageUrl
     * as the thumbnail. Any other entry opens the photo viewer on a list with the videos removed.
     * Each video entry lowers the position by one, never below zero. For example, with [video, a,
     * b] and position 2, the video lowers it to 1, which is b in [a, b].
     */
    override fun OnBannerClick(position: Int) {
        if (car.carImages!![position].imageKey == "car_video") {
            val carImage = car.carImages!![position]
            val intent = Intent(this, VideoPlayerActivity::class.java)
            intent.putExtra("video_path", carImage.imageUrl)
            intent.putExtra("thumb_path", carImage.currentImageUrl)
            this.startActivity(intent)
        } else {
            val carImages = ArrayList<CarImage>()

            var actualPosition = position
            car.carImages?.forEach {
                if (it.imageKey == "car_video") {
                    //预览图片时：过滤出视频，计算实际position
                    if (actualPosition != 0) actualPosition--
                } else {
                    //预览图片时：获取图片集合
                    carImages.add(it)
                }
            }
            // The filtered images travel to the photo viewer as a JSON string built by GsonUtil,
            // together with the adjusted position.
            ARouter.getInstance().build("/app/photo")
                    .withString("carImageList", GsonUtil.toJson(carImages))
                    .withInt("position", actualPosition)
                    .navigation()
        }

    }

}
