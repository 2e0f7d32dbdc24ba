/*
 * Shows a pull-to-refresh, pageable list of cars from erpApi.carList, always sent with existence =
 * 1, and lets the user narrow it by sort, brand, series, model, price, status and filter screens.
 * All query conditions live in one CarStateBus held in bus. Each selection handler either changes
 * or replaces bus and then calls onRefresh, which reloads page 1. onLoadMoreRequested appends
 * later pages using the same bus fields. onRefresh reads the lateinit mNoDataView when a result is
 * empty, so initAdapter must have run before the first load.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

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

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_warehouse.*

@Route(path = "/app/already/warehouse")
class AlreadyWarehouseActivity : BaseActivity(), View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    override fun getLayoutRes(): Int = R.layout.fragment_warehouse

    override fun initArguments() {
    }

    override fun initTitle() {
        // The back icon calls onBackPressed, and the title comes from the car_already string.
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener { onBackPressed() }
                .setMiddleText(getString(R.string.car_already))
                .create()
    }

    override fun initView() {
        initListener()
        initAdapter()
    }

    override fun initData() {
        // The first load is an ordinary refresh of page 1 using the default, empty CarStateBus.
        onRefresh()
    }

    private fun initListener() {
        // This activity is the single listener for all five header views; onClick tells them apart
        // by view id.
        swipeRefresh.setOnRefreshListener(this@AlreadyWarehouseActivity)
        sort.setOnClickListener(this@AlreadyWarehouseActivity)
        brand.setOnClickListener(this@AlreadyWarehouseActivity)
        price.setOnClickListener(this@AlreadyWarehouseActivity)
        status.setOnClickListener(this@AlreadyWarehouseActivity)
        filter.setOnClickListener(this@AlreadyWarehouseActivity)
    }

    // Holds the current filters and sort order, and is read field by field on every request.
    // setCarState and a tap on the empty view replace the whole object, while the sort, brand,
    // series and model handlers change single fields.
    private var bus: CarStateBus = CarStateBus()

    private fun initAdapter() {
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(decoration)
        // The view is inflated against recyclerView without being attached, so it gets the list's
        // layout params. Tapping it drops every filter by swapping in a fresh CarStateBus, then
        // reloads.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener {
            bus = CarStateBus()
            onRefresh()
        }
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        mCurrentCounter = adapter.data.size
        // Opens the detail route for the tapped row's carId, but only when Utils.isFastClick()
        // returns true.
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                ARouter.getInstance()
                        .build("/app/carDetail")
                        .withString("carId", adapter.data[position].carId)
                        .navigation()
            }
        }
    }

    // Created on first access, which happens inside initAdapter.
    private val adapter: CarItemAdapter by lazy { CarItemAdapter() }
    private var mCurrentCounter = 0
    // Passed to loadMoreEnd when a later page comes back empty; false keeps the end-of-list footer
    // visible.
    private var mLoadMoreEndGone = false
    // One-based page number that onRefresh resets to 1.
    private var mPageIndex = 1
    private lateinit var mNoDataView: View

    // Pull-to-refresh is turned off while a page loads so a reload cannot run during an append.
    // Every branch below turns it back on.
    override fun onLoadMoreRequested() {
        swipeRefresh.isEnabled = false

        // With fewer than 15 rows loaded in total, no request is sent and the footer is hidden.
        // For example, 9 rows ends loading at once, while 15 rows asks for page 2.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            // The page number goes up before the request is sent, so the request asks for the next
            // page: after page 1, the first load-more asks for 2. A failure steps it back.
            mPageIndex++
            ApiFactory.erpApi.carList(mPageIndex,
                    carOutColor = bus.carOutColor,
                    modelId = bus.modelId,
                    seriesId = bus.seriesId,
                    brandId = bus.brandId,
                    bargainPrice = bus.carBargainPriceState.let {
                        // A null or non-zero bargain state is sent unchanged, but 0 is sent as
                        // null. For example, 0 becomes null and 2 stays 2.
                        return@let if (it == null || it != 0) {
                            bus.carBargainPriceState
                        } else {
                            null
                        }
                    },

                    authorizedState = bus.carAuthState,
                    conditionState = bus.carDetectState,
                    quality = bus.carSaleState,
                    existence = 1,
                    highestPurchasePrice = bus.fromFloorPrice,
                    lowestPurchasePrice = bus.toFloorPrice,
                    carAge = bus.fromCarAge,
                    licenseDate = bus.toCarAge,
                    purchaseDate = bus.fromCreateTime,
                    storageTime = bus.toCreateTime,
                    carType = bus.carTypeId,
                    lowerMileage = bus.fromMileage,
                    upperMileage = bus.toMileage,
                    orderColunm = bus.orderColunm,
                    orderMode = bus.orderMode,
                    carTitle = bus.carTitle)
                    .compose(Composers.handleError())
                    .subscribe(
                            Consumer {
                                // An empty page ends paging, but mPageIndex keeps its raised
                                // value.
                                if (it.isEmpty()) {
                                    adapter.loadMoreEnd(mLoadMoreEndGone)
                                    swipeRefresh.isEnabled = true
                                } else {
                                    // Rows are appended, then the footer is reset so the next
                                    // scroll to the end can request more.
                                    adapter.addData(it)
                                    mCurrentCounter = adapter.data.size
                                    swipeRefresh.isEnabled = true
                                    adapter.loadMoreComplete()
                                }
                            },
                            Consumer {
                                // This lets the retry from the failure footer ask for the same
                                // page again.
                                mPageIndex--
                                adapter.loadMoreFail()
                                swipeRefresh.isEnabled = true
                            })
        }
    }

    // Runs on pull-to-refresh, from initData, after every filter or sort change, and when a
    // carDetailRefresh event is received.
    @Receive("carDetailRefresh")
    override fun onRefresh() {
        // Load-more is off until the response arrives, so no append can start from a stale page
        // index. Both callbacks turn it back on.
        mPageIndex = 1
        adapter.setEnableLoadMore(false)
        swipeRefresh.isRefreshing = true
        ApiFactory.erpApi.carList(mPageIndex,
                carOutColor = bus.carOutColor,
                modelId = bus.modelId,
                seriesId = bus.seriesId,
                brandId = bus.brandId,
                bargainPrice = bus.carBargainPriceState.let {
                    return@let if (it == null || it != 0) {
                        bus.carBargainPriceState
                    } else {
                        null
                    }
                },

                authorizedState = bus.carAuthState,
                conditionState = bus.carDetectState,
                quality = bus.carSaleState,
                existence = 1,
                highestPurchasePrice = bus.fromFloorPrice,
                lowestPurchasePrice = bus.toFloorPrice,
                carAge = bus.fromCarAge,
                licenseDate = bus.toCarAge,
                purchaseDate = bus.fromCreateTime,
                storageTime = bus.toCreateTime,
                carType = bus.carTypeId,
                lowerMileage = bus.fromMileage,
                upperMileage = bus.toMileage,
                orderColunm = bus.orderColunm,
                orderMode = bus.orderMode,
                carTitle = bus.carTitle)
                .compose(Composers.handleError())
                .subscribe(
                        Consumer {
                            // The empty view is set only for an empty first page. setNewData then
                            // replaces the list in either case, dropping any earlier pages.
                            if (it.isEmpty()) {
                                adapter.setEmptyView(mNoDataView)
                            }
                            adapter.setNewData(it)
                            mCurrentCounter = 15
                            swipeRefresh.isRefreshing = false
                            adapter.setEnableLoadMore(true)
                        },
                        Consumer {
                            adapter.loadMoreFail()
                            swipeRefresh.isRefreshing = false
                            adapter.setEnableLoadMore(true)
                        })

    }

    // The brand screen gets brandId, or 0 when none is set, which matches setBrand treating 0 as
    // "no brand". The price and status screens get bus as a JSON string, and the filter route gets
    // the object itself.
    override fun onClick(v: View?) {
        when (v?.id) {
            // 排序
            R.id.sort -> startActivity(Intent(this, MenuActivity::class.java).putExtra("int", bus.sort).putExtra("title", R.string.sort))
            // 品牌
            R.id.brand -> startActivity(Intent(this, BrandActivity::class.java)
                    .putExtra("type", 1)
                    .putExtra("brandID", bus.brandId ?: 0)
                    .putExtra("brand", ""))
            // 价格
            R.id.price -> startActivity(Intent(this, MenuActivity::class.java).putExtra("title", R.string.price).putExtra("data", GsonUtil.toJson(bus)))
            // 状态
            R.id.status -> startActivity(Intent(this, StatusActivity::class.java).putExtra("sort", GsonUtil.toJson(bus)))
            // 筛选
            R.id.filter -> ARouter.getInstance()
                    .build("/app/car/filter")
                    .withObject("carState", bus)
                    .navigation()
            // 重新刷新
            R.id.btnRefresh -> onRefresh()
        }
    }

    // Positions 0 to 5 each select one ordering on bus and set the matching label; position 2, for
    // example, calls setPriceHigh. Any other value is stored in bus.sort and triggers a reload
    // without changing the ordering.
    @Receive("car_sort")
    fun getSort(position: Int) {
        bus.sort = position
        when (position) {
            0 -> {
                bus.setCreateTimeNew()
                findViewById<TextView>(R.id.sort_text).text = "默认排序"
            }
            1 -> {
                bus.setCreateTimeOld()
                findViewById<TextView>(R.id.sort_text).text = "最早入库"
            }
            2 -> {
                bus.setPriceHigh()
                findViewById<TextView>(R.id.sort_text).text = "价格最高"
            }
            3 -> {
                bus.setPriceLow()
                findViewById<TextView>(R.id.sort_text).text = "价格最低"
            }
            4 -> {
                bus.setLicenseDate()
                findViewById<TextView>(R.id.sort_text).text = "车龄最短"
            }
            5 -> {
                bus.setMeliage()
                findViewById<TextView>(R.id.sort_text).text = "里程最短"
            }
        }
        onRefresh()
    }

    /**
     * 设置条件排序
     */
    @Receive("car_price", "filter", "state")
    fun setCarState(bus: CarStateBus) {
        // The received object replaces bus outright, so any sort, brand, series or model set here
        // is kept only if the sender's object carries it.
        KLog.w("state", bus)
        this.bus = bus
        onRefresh()
    }

    /**
     * 选择品牌
     */
    @Receive("brandId")
    fun setBrand(brandId: Int) {
        // 0 clears the brand along with its model and series. A non-zero brand leaves the current
        // series and model unchanged.
        if (brandId == 0) {
            bus.brandId = null
            bus.modelId = null
            bus.seriesId = null
        } else {
            bus.brandId = brandId
        }
        onRefresh()
    }

    /**
     * 选择车系
     */
    @Receive("series")
    fun setSeries(series: Series) {
        // Only seriesId changes; the brand and model stay as they are.
        bus.seriesId = series.seriesId
        onRefresh()
    }

    /**
     * 选择车型
     */
    @Receive("model")
    fun setModel(model: Model) {
        // Only modelId changes before the reload.
        bus.modelId = model.modelId
        onRefresh()
    }

    // Returns true, which this activity's @Receive handlers depend on.
    override fun useBus() = true
}
