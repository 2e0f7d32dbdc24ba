/*
 * Shows a swipe-to-refresh, paged list of cars that is filtered and sorted by the fields of one
 * shared CarStateBus held in bus. initView wires the listeners and adapter, and initAdapter ends
 * by calling onRefresh, which loads page 1. Scrolling to the bottom calls onLoadMoreRequested,
 * which appends the next page using the same query. The header buttons open picker screens and
 * pass them the current bus. Their results come back through the @Receive methods, which change
 * bus and reload from page 1, so the list always matches the latest filter state.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarItemAdapter
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.Series
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.utils.GsonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.utils.Utils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_warehouse.*
import java.io.Serializable

/**
 * Registers this screen under an ARouter path, so it can be opened by path through ARouter.
 */
@Route(path = "/app/apply/in/garage")
class ApplyInGarageActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built on first use in initAdapter; both onRefresh and onLoadMoreRequested write their rows
     * into this one adapter.
     */
    private val adapter by lazy { CarItemAdapter() }
    // 初始化在库车辆状态Bean
    private var bus = CarStateBus()

    /**
     * 页码
     */
    private var mPageIndex = 1

    /**
     * 当前条目
     */
    private var mCurrentCounter: Int = 0
    /**
     * 是否显示 没有更多
     */
    private var mLoadMoreEndGone: Boolean = false
    /**
     * Assigned in initAdapter before any request is made, so the refresh callback can always use
     * it.
     */
    private lateinit var mNoDataView: View

    /**
     * The layout supplies swipeRefresh, recyclerView and the sort, brand, price, status and filter
     * views that are reached through the synthetic import.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_warehouse

    override fun initArguments() {
    }

    override fun initTitle() {
        //返回
        DefaultNavigationBar.Builder(this@ApplyInGarageActivity)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener {
                    this@ApplyInGarageActivity.onBackPressed()
                }
                .setMiddleText(getString(R.string.apply_in_garage))
                .create()
    }

    /**
     * initListener runs before initAdapter because initAdapter finishes by starting the first
     * load.
     */
    override fun initView() {
        initListener()
        initAdapter()
    }

    override fun initData() {
    }


    /**
     * Every filter button goes to this activity's onClick, and a swipe gesture goes to onRefresh.
     */
    private fun initListener() {
        swipeRefresh.setOnRefreshListener(this)
        sort.setOnClickListener(this)
        brand.setOnClickListener(this)
        price.setOnClickListener(this)
        status.setOnClickListener(this)
        filter.setOnClickListener(this)
    }

    private fun initAdapter() {
        //加载圈颜色
        swipeRefresh.setColorSchemeResources(R.color.main_orange)

        recyclerView.layoutManager = LinearLayoutManager(this@ApplyInGarageActivity)

        //分割线
        recyclerView.addItemDecoration(DividerItemDecoration(this@ApplyInGarageActivity, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be loaded.
            setDrawable(ContextCompat.getDrawable(this@ApplyInGarageActivity, R.drawable.divider_ll_grey_h)!!)
        })

        //空视图
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        // Tapping the empty view drops every filter and sort choice by replacing bus with a
        // default one, then reloads page 1.
        mNoDataView.setOnClickListener {
            bus = CarStateBus()
            onRefresh()
        }

        //上拉加载
        adapter.setOnLoadMoreListener(this, recyclerView)

        recyclerView.adapter = adapter

        // Records the row count before any request; the refresh and load-more callbacks overwrite
        // it later.
        mCurrentCounter = adapter.data.size

        // The isFastClick check gates the tap, and position indexes adapter.data to pick the carId
        // sent to the detail screen.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                //跳转车辆详情
                startActivity(Intent(this@ApplyInGarageActivity, CarDetailActivity::class.java).apply {
                    putExtra("carId", adapter.data[position].carId)
                })
            }
        }

        onRefresh()
    }

    override fun onLoadMoreRequested() {
        // Pull-to-refresh is turned off while a page is loading, so a refresh cannot reset the
        // list mid-append. Each branch below turns it back on.
        swipeRefresh.isEnabled = false

        // Fewer than 10 rows loaded counts as the last page. loadMoreEnd(true) hides the "no more
        // data" footer, so a short first page shows no end marker.
        if (adapter.data.size < 10) {
            //第一页如果不够一页，就不显示没有更多数据布局
            adapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            // The page number moves forward before the request and steps back if it fails.
            // onRefresh is the only place it goes back to 1.
            mPageIndex++

            ApiFactory.erpApi.carList(pageIndex = mPageIndex,
                    carOutColor = bus.carOutColor,
                    modelId = bus.modelId,
                    seriesId = bus.seriesId,
                    brandId = bus.brandId,
                    carBargainPriceState = if (bus.carBargainPriceState == 0) null else bus.carBargainPriceState,
                    carAuthState = bus.carAuthState,
                    carDetectState = bus.carDetectState,
                    limit = 10,
                    carSaleState = bus.carSaleState,
                    carOrderState = if (bus.carOrderState == 0) null else bus.carOrderState,
                    floorPriceMin = bus.fromFloorPrice,
                    floorPriceMax = bus.toFloorPrice,
                    carAgeMin = bus.fromCarAge,
                    carAgeMax = bus.toCarAge,
                    createTimeMin = bus.fromCreateTime,
                    createTimeMax = bus.toCreateTime,
                    carTypeId = bus.carTypeId,
                    mileageMin = bus.fromMileage,
                    mileageMax = bus.toMileage,
                    orderColunm = bus.orderColunm,
                    orderMode = bus.orderMode,
                    carTitle = bus.carTitle
            ).compose(Composers.handleError())
                    .subscribe({
                        // An empty page means the list has ended. mLoadMoreEndGone is false and
                        // nothing here changes it, so the "no more" footer stays visible.
                        if (it.isEmpty()) {
                            //显示没有更多数据
                            adapter.loadMoreEnd(mLoadMoreEndGone)
                            swipeRefresh.isEnabled = true
                        } else {
                            // addData appends to the rows already loaded. For example, 10 rows
                            // plus a full page 2 gives 20 rows, and mCurrentCounter becomes 20.
                            adapter.addData(it)
                            mCurrentCounter = adapter.data.size
                            swipeRefresh.isEnabled = true
                            adapter.loadMoreComplete()
                        }
                    }, {
                        // Undoes the increment made before the request. If page 3 fails, the index
                        // goes back to 2, and the next retry asks for page 3 again.
                        mPageIndex--
                        swipeRefresh.isEnabled = true
                        adapter.loadMoreFail()
                    })
        }
    }

    /**
     * Always restarts at page 1 and replaces the whole list, so pages loaded earlier are dropped.
     */
    override fun onRefresh() {
        mPageIndex = 1

        // Load-more stays off until this request finishes, so a scroll cannot append a page while
        // page 1 is still loading.
        adapter.setEnableLoadMore(false)

        swipeRefresh.isRefreshing = true

        // Uses the same query as onLoadMoreRequested, with 10 rows per page. A bargain-price or
        // order state of 0 is sent as null rather than 0.
        ApiFactory.erpApi.carList(pageIndex = mPageIndex,
                carOutColor = bus.carOutColor,
                modelId = bus.modelId,
                seriesId = bus.seriesId,
                brandId = bus.brandId,
                carBargainPriceState = if (bus.carBargainPriceState == 0) null else bus.carBargainPriceState,
                carAuthState = bus.carAuthState,
                limit = 10,
                carDetectState = bus.carDetectState,
                carSaleState = bus.carSaleState,
                carOrderState = if (bus.carOrderState == 0) null else bus.carOrderState,
                floorPriceMin = bus.fromFloorPrice,
                floorPriceMax = bus.toFloorPrice,
                carAgeMin = bus.fromCarAge,
                carAgeMax = bus.toCarAge,
                createTimeMin = bus.fromCreateTime,
                createTimeMax = bus.toCreateTime,
                carTypeId = bus.carTypeId,
                mileageMin = bus.fromMileage,
                mileageMax = bus.toMileage,
                orderColunm = bus.orderColunm,
                orderMode = bus.orderMode,
                carTitle = bus.carTitle
        ).compose(Composers.handleError())
                .subscribe({
                    // The empty view is set before setNewData, so an empty result shows
                    // mNoDataView instead of a blank list.
                    if (it.isEmpty()) {
                        adapter.setEmptyView(mNoDataView)
                    }
                    adapter.setNewData(it)
                    mCurrentCounter = 15
                    swipeRefresh.isRefreshing = false
                    // Turns load-more back on. If page 1 held fewer than 10 rows, the next
                    // load-more request ends the list at once without a network call.
                    adapter.setEnableLoadMore(true)
                }, {
                    swipeRefresh.isRefreshing = false
                    adapter.setEnableLoadMore(true)
                    // On failure the refresh spinner stops, and the load-more footer is set to its
                    // failed state.
                    adapter.loadMoreFail()
                })
    }

    /**
     * Each branch opens a picker screen with the current bus state. Sort receives bus.sort, brand
     * receives type 1 and brandId with 0 standing for null, price and status receive bus as JSON,
     * and filter receives the bus object through ARouter.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sort -> {
                //展示排序的页面
                startActivity(Intent(this, MenuActivity::class.java).apply {
                    putExtra("int", bus.sort as Serializable?)
                    putExtra("title", R.string.sort)
                })
            }

            R.id.brand -> {
                //展示品牌页面
                startActivity(Intent(this, BrandActivity::class.java).apply {
                    putExtra("type", 1)
                    putExtra("brandID", bus.brandId ?: 0)
                    putExtra("brand", "")
                })
            }

            R.id.price -> {
                //展示价格选择页面
                startActivity(Intent(this, MenuActivity::class.java).apply {
                    putExtra("title", R.string.price)
                    putExtra("data", GsonUtil.toJson(bus))
                })
            }

            R.id.status -> {
                //展示车辆状态页面
                startActivity(Intent(this, StatusActivity::class.java).putExtra("sort", GsonUtil.toJson(bus)))
            }
            R.id.filter -> {
                //展示车辆筛选页面
                ARouter.getInstance().build("/app/car/filter").withObject("carState", bus).navigation()
            }

            // Reloads page 1 with the current filters.
            R.id.tv -> {
                onRefresh()
            }
        }
    }

    override fun useBus() = true

    /**
     * 排序获取
     *
     * @param position 排序条件
     */
    @Receive("car_sort")
    fun getSort(position: Int) {
        // The position is stored before the switch so the sort screen gets it through the "int"
        // extra the next time it opens. A value outside 0 to 5 is still stored and still triggers
        // a refresh, but it leaves the order and the label unchanged.
        bus.sort = position
        when (position) {
            0 -> {
                bus.setCreateTimeNew()
                sort_text.text = "默认排序"
            }
            1 -> {
                bus.setCreateTimeOld()
                sort_text.text = "最早入库"
            }
            2 -> {
                bus.setPriceHigh()
                sort_text.text = "价格最高"
            }
            3 -> {
                bus.setPriceLow()
                sort_text.text = "价格最低"
            }
            4 -> {
                bus.setLicenseDate()
                sort_text.text = "车龄最短"
            }
            5 -> {
                bus.setMeliage()
                sort_text.text = "里程最短"
            }
        }
        onRefresh()
    }

    /**
     * 车辆状态获取
     * @param bus 车辆选择状态Bean..(价格/车辆状态/高级/)
     */
    @Receive("car_price", "filter", "state")
    fun setCarState(bus: CarStateBus) {
        KLog.w("state", bus)
        // Replaces the whole state object, so any brand, series or model set earlier is kept only
        // if the received object carries it.
        this.bus = bus
        onRefresh()
    }

    /**
     * 品牌获取
     * @param brandId 品牌
     */
    @Receive("brandId")
    fun setBrand(brandId: Int) {
        // A brandId of 0 clears brand, series and model together, so no series or model filter is
        // left behind. Any other value sets only the brand and leaves series and model as they
        // were.
        if (brandId == 0) {
            bus.brandId = null
            bus.modelId = null
            bus.seriesId = null
        } else {
            bus.brandId = brandId
        }
        onRefresh()
    }

    @Receive("series")
    fun setSeries(series: Series) {
        // Only the series id changes; every other filter is kept for the reload.
        bus.seriesId = series.seriesId
        onRefresh()
    }

    @Receive("model")
    fun setModel(model: Model) {
        // Only the model id changes, then the list reloads from page 1 under the existing filters.
        bus.modelId = model.modelId
        onRefresh()
    }
}
