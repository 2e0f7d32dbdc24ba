/*
 * Shows a home screen list whose header rows are a rotating image banner, a row of four shortcut
 * buttons and an optional notice, followed by car rows loaded from the ERP API. Pull-to-refresh
 * and the first view setup both run onRefresh, which empties mData, fills it in order with
 * subscribed cars and then recommended cars, and reloads the banner and notice. The list adapter
 * and the refresh code share mData. mPageSize carries the recommended-list size from the
 * subscribed-car step to setRecommendedCarList.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BuyCarItemAdapter
import com.melberix.ewalker.bean.Rotation
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.UrlConfig
import com.melberix.ewalker.utils.RotationImageLoader
import com.gg.utils.Utils
import com.lorsalix.apollo.core.Apollo
import com.luck.picture.lib.permissions.RxPermissions
import com.socks.library.KLog
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnBannerListener {
  private lateinit var banner: Banner
  private lateinit var noticeView: View
  private lateinit var title: TextView
  // Holds the last banner response so that OnBannerClick can map a clicked position back to its
  // name and URL.
  private var mRotationList = arrayListOf<Rotation>()
  // Built lazily over mData, so the adapter displays this same list and only needs
  // notifyDataSetChanged after mData changes.
  private val adapter: BuyCarItemAdapter by lazy { BuyCarItemAdapter(mData) }
  // Page size for the recommended-car request. It is 10 unless subscribed cars were found, in
  // which case it is lowered to 5.
  private var mPageSize = 10
  private val mData: ArrayList<Car> by lazy { arrayListOf<Car>() }


  override fun getLayoutResId(): Int {
    return R.layout.fragment_home
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    swipeRefresh.setColorSchemeResources(R.color.main_orange)

    swipeRefresh.setOnRefreshListener(this)

    recyclerView.layoutManager = LinearLayoutManager(context)

    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    divider.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
    recyclerView.addItemDecoration(divider)
    // initAdapter triggers the first onRefresh, and addHeader then inserts the banner and shortcut
    // headers.
    initAdapter()
    addHeader()
  }

  private fun initAdapter() {
    recyclerView.adapter = adapter

    // Title rows and car rows share the adapter. Title rows are told apart only by comparing
    // carTitle with the two string resources.
    adapter.setOnItemClickListener { _, _, position ->
      run {
        // Clicks that Utils.isFastClick rejects are ignored. No navigation happens for them.
        if (Utils.isFastClick()) {
          val carTitle = (adapter.data[position] as Car).carTitle
          if (carTitle == getString(R.string.subscribe_car_source)) {
            KLog.w("-----", "订阅车源")
            ARouter.getInstance().build("/app/subscribe/car/list").navigation()
          } else if (carTitle == getString(R.string.recommended_car_source)) {
            KLog.w("-----", "推荐车源")
            // The recommended title row opens no screen of its own. It emits the "jump" event with
            // 1 to whatever listens through Apollo.
            Apollo.emit("jump", 1)
          } else {
            val car = adapter.data[position] as Car
            val app = App.instance
            // The tapped car is recorded in the app-wide history before its sale-detail screen
            // opens by carId.
            app.setHistory(car)
            ARouter.getInstance()
                    .build("/app/car/sale/detail")
                    .withString("carId", car.carId)
                    .navigation()
          }
        }
      }
    }

    onRefresh()

  }

  // Header indices fix the order: banner at 0, the shortcut row at 1, and the notice at 2 once a
  // notice is found.
  private fun addHeader() {
    //轮播图
    var bannerView = layoutInflater.inflate(R.layout.item_banner, recyclerView.parent as ViewGroup, false)
    banner = bannerView.findViewById<Banner>(R.id.banner)
    // circle indicator style
    banner.setBannerStyle(1)
    banner.setImageLoader(RotationImageLoader())
    banner.setBannerAnimation(Transformer.Default)
    banner.isAutoPlay(true)
    banner.setDelayTime(1500)
    // indicator centered
    banner.setIndicatorGravity(6)
    banner.setOnBannerListener(this)
    adapter.addHeaderView(bannerView, 0)
    getBanner()

    //微信车辆管理
    var weChatView = layoutInflater.inflate(R.layout.item_weixinshop_car_appraisement, recyclerView.parent as ViewGroup, false)
    adapter.addHeaderView(weChatView, 1)
    var weChatShop = weChatView.findViewById<View>(R.id.weChatShop)
    var carAnnouncement = weChatView.findViewById<View>(R.id.carAnnouncement)
    var carPut = weChatView.findViewById<View>(R.id.carPut)
    var statistics = weChatView.findViewById<View>(R.id.statistics)
    weChatShop.setOnClickListener {
      ARouter.getInstance()
              .build("/app/browser")
              .withString("title", "微店预览")
              .withString("url", UrlConfig.wxShopUrl)
              .navigation()}

    carAnnouncement.setOnClickListener {
      ARouter.getInstance()
              .build("/app/browser")
              .withString("title", "车辆估值")
              .withString("url", "http://m.che300.com/pinggu")
              .navigation()
    }

    /*快速寄售*/
    carPut.setOnClickListener {


      // The one-step VIN screen opens only after the camera permission is granted. A denial does
      // nothing.
      val rxPermissions = RxPermissions(activity!!)
      rxPermissions.request("android.permission.CAMERA")
              .subscribe { permission ->
                if (permission) {
                  ARouter.getInstance()
                          .build("/app/vin")
                          .withString("type", "type_one_step")
                          .navigation()
                }
              }
    }

    /*数据统计*/
    statistics.setOnClickListener {
      ARouter.getInstance().build("/app/statistics").navigation()
    }
    // The notice view is inflated here but not added. getNotice adds it only when the server
    // returns at least one notice.
    noticeView = layoutInflater.inflate(R.layout.item_announcement, recyclerView.parent as ViewGroup, false)
    title = noticeView.findViewById(R.id.announcement)

    getNotice()
  }

  private fun getNotice() {

    // Only the first returned item is shown, so only one notice row is used.
    ApiFactory.erpApi.noticeList(null, 1, null, 1)
            .compose(Composers.handleError())
            .subscribe({ it ->
              if (it.isNotEmpty()) {
                // A parent check stops repeated refreshes from inserting the same notice header
                // twice.
                if (noticeView.parent == null) {
                  adapter.addHeaderView(noticeView, 2)
                }
                val bulletinItem = it[0]
                title.text = "公告：${bulletinItem.bulletin?.noticeTitle}"

                noticeView.setOnClickListener {
                  ARouter.getInstance().build("/app/bulletinDetails")
                          .withObject("bulletin", bulletinItem)
                          .navigation()
                }
              }
            }, {})
  }

  private fun getBanner() {

    // Without a logged-in user or a marketId, no banner request is made and the banner keeps its
    // old images.
    val marketId = App.instance.user?.marketId ?: return
    ApiFactory.erpApi.rotationList(marketId)
            .compose(Composers.handleError())
            .subscribe({ it ->
              mRotationList = it as ArrayList<Rotation>
              // mRotationList and the banner are refreshed from the same response, so banner
              // positions line up with list indices.
              banner.update(it)
              banner.startAutoPlay()
            }, {})
  }


  override fun onRefresh() {
    // The header views stay, because they are held separately by the adapter. Only the car rows
    // are cleared.
    mData.clear()
    mPageSize = 10
    adapter.notifyDataSetChanged()
    // Load-more stays off while a refresh is running. setRecommendedCarList turns it back on on
    // both success and failure.
    adapter.setEnableLoadMore(false)

    swipeRefresh.isRefreshing = true

    val u = App.instance.user
    // Subscribed cars are requested when there is no user or the user is not a market user. Market
    // users go straight to recommended cars.
    if (u == null || !u.isMarket) {
      ApiFactory.erpApi.getSubscribeCarList()
              .compose(Composers.handleError())
              .subscribe({
                if (it.isNotEmpty()) {
                  mData.addAll(0, it)
                  // Inserted at index 0 after the cars, so the title row with itemType Car.Title sits
                  // above them. The click handler spots it by this same string.
                  mData.add(0, Car(carTitle = getString(R.string.subscribe_car_source), itemType = Car.Title))
                  adapter.notifyDataSetChanged()
                  // For example, with 3 subscribed cars mData becomes a title plus 3 cars, and 5
                  // recommended cars with their title follow, giving 10 rows.
                  mPageSize = 5
                }
                setRecommendedCarList()
              }, {
                // A failed subscribed-car request still loads recommended cars, so the refresh
                // spinner is always stopped by setRecommendedCarList.
                setRecommendedCarList()
              })
    } else {
      setRecommendedCarList()
    }

    getBanner()
    getNotice()
  }

  private fun setRecommendedCarList() {
    ApiFactory.erpApi.carList(1, mPageSize, "1", null, status = 20, tab = "CAR_SALE_TIME", order = "DESC")
            .compose(Composers.handleError())
            .subscribe({
              if (it.isNotEmpty()) {
                // The recommended title is appended after any subscribed block, and only when at
                // least one recommended car came back.
                mData.add(Car(carTitle = getString(R.string.recommended_car_source), itemType = Car.Title))
                mData.addAll(it)
                adapter.notifyDataSetChanged()
              }
              swipeRefresh.isRefreshing = false
              adapter.setEnableLoadMore(true)
            }, {
              swipeRefresh.isRefreshing = false
              adapter.setEnableLoadMore(true)
              adapter.loadMoreFail()
            })
  }

  override fun OnBannerClick(position: Int) {
    // Banner items with a null or empty URL cannot be clicked through.
    if (mRotationList[position].rotationUrl != null && !"".equals(mRotationList[position].rotationUrl)){
      ARouter.getInstance()
              .build("/app/browser")
              .withString("title", mRotationList[position].rotationName)
              .withString("url", mRotationList[position].rotationUrl)
              .navigation()
    }
  }

  override fun onStop() {
    super.onStop()
    // Autoplay stops when the fragment is no longer visible. It restarts only when getBanner loads
    // images again.
    banner.stopAutoPlay()

  }

  override fun onResume() {
    super.onResume()

    val width = Utils.getScreenWidth(context)
    val layoutParams = banner.layoutParams
    layoutParams.width = width
    // The banner is kept at a 2:1 ratio to the screen width. For example, a width of 1080 px gives
    // a height of 540 px.
    layoutParams.height = width / 2
    banner.layoutParams = layoutParams
  }

  companion object {
    fun newInstance(): HomeFragment {
      return HomeFragment()
    }


  }


}
