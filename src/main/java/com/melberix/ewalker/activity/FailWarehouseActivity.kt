/*
 * Shows a paged, pull-to-refresh list of cars from the ERP car list API, filtered and sorted by
 * the single CarStateBus held in bus. The price, brand, sort, status and filter buttons open
 * selection screens. Their choices come back through the @Receive handlers, which update bus and
 * call onRefresh. onRefresh reloads page 1 and replaces the list, while onLoadMoreRequested
 * appends the next page with the same query. The swipe gesture is turned off while a page is
 * appended, and load-more is turned off while a refresh runs. initView must run first, since it
 * attaches the adapter and empty view and starts the first load.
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

/**
 * Describe:入库未完成
 */
@Route(path = "/app/fail/warehouse")
class FailWarehouseActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    /** 当前列表已有Item的数量  */
    private var mCurrentCounter: Int = 0
    /**缺省页的View  */
    private lateinit var mNoDataView: View
    /**是否显示无更多数据的项目  */
    private val mLoadMoreEndGone = false
    // Built on first access, which happens in initAdapter when the load-more listener is attached.
    private val adapter: CarItemAdapter by lazy {
        CarItemAdapter()
    }
    /**当前页面的参数  */
    private var mPageIndex = 1
    // Holds every filter and sort value sent with each request; setCarState replaces it wholesale
    // and tapping the empty view resets it to a fresh instance.
    private var bus: CarStateBus = CarStateBus()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_warehouse
    }

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClickListener(View.OnClickListener { onBackPressed() })
            .setMiddleText(getString(R.string.car_in_storage_undone))
            .create()
    }

    override fun initView() {
        initListener()
        initAdapter()
    }

    override fun initData() {

    }
    private fun initListener() {
        swipeRefresh.setOnRefreshListener(this)
        sort.setOnClickListener(this)
        brand.setOnClickListener(this)
        price.setOnClickListener(this)
        status.setOnClickListener(this)
        filter.setOnClickListener(this)
    }

    private fun initAdapter() {
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        recyclerView.layoutManager = LinearLayoutManager(this)
        //添加分割线
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            // The non-null assertion throws if the divider drawable cannot be resolved.
            setDrawable(ContextCompat.getDrawable(this@FailWarehouseActivity, R.drawable.divider_ll_grey_h)!!)
        })
        //获取缺省页
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        // Tapping the empty view drops all filters and sorting by starting over with a new
        // CarStateBus, then reloads page 1.
        mNoDataView.setOnClickListener {
            bus = CarStateBus()
            onRefresh()
        }
        //开启加载更多监听
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        //获取当前列表已有Item的数量
        mCurrentCounter = adapter.data.size
        //点击监听
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                ARouter.getInstance().build("/app/carDetail")
                    .withString("carId", adapter.data[position].carId)
                    .navigation()
            }
        }
        // The first load starts here, after the adapter is attached, which is why initData is left
        // empty.
        onRefresh()
    }


    override fun onLoadMoreRequested() {
        swipeRefresh.isEnabled = false
        // With fewer than 15 rows loaded, the list is treated as complete and no request is made;
        // for example, 12 rows from page 1 end paging at once, and passing true hides the end
        // footer.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            // The page is advanced before the request; the error branch steps it back so a retry
            // asks for the same page again.
            mPageIndex += 1
            // Same query as onRefresh except for the page number; carTransferOwnership is fixed at
            // 0, and a bargain-price or order state of 0 is sent as null so that filter is left
            // out.
            ApiFactory.erpApi.carList(
                pageCurrent = mPageIndex,
                carOutColor = bus.carOutColor,
                modelId = bus.modelId,
                seriesId = bus.seriesId,
                brandId = bus.brandId,
                carBargainPriceState = if (bus.carBargainPriceState == 0)
                    null else bus.carBargainPriceState,
                carAuthState = bus.carAuthState,
                carDetectState = bus.carDetectState,
                carTransferOwnership = 0,
                carSaleState = bus.carSaleState,
                carOrderState = if (bus.carOrderState == 0)
                    null else bus.carOrderState,
                fromFloorPrice = bus.fromFloorPrice,
                toFloorPrice = bus.toFloorPrice,
                carTypeId = bus.carTypeId,
                fromCarAge = bus.fromCarAge,
                toCarAge = bus.toCarAge,
                fromCreateTime = bus.fromCreateTime,
                toCreateTime = bus.toCreateTime,
                fromMileage = bus.fromMileage,
                toMileage = bus.toMileage,
                orderColumn = bus.orderColunm,
                orderMode = bus.orderMode,
                keywords = bus.carTitle)
                .compose(Composers.handleError())
                .subscribe({
                    // An empty page ends paging; with mLoadMoreEndGone false the end footer stays
                    // visible.
                    if (it.isEmpty()) {
                        adapter.loadMoreEnd(mLoadMoreEndGone)
                        swipeRefresh.isEnabled = true
                    } else {
                        adapter.addData(it)
                        mCurrentCounter = adapter.data.size
                        swipeRefresh.isEnabled = true
                        adapter.loadMoreComplete()
                    }
                }, {
                    mPageIndex -= 1
                    swipeRefresh.isEnabled = true
                    adapter.loadMoreFail()
                })
        }
    }

    // Also runs when a carDetailRefresh event is received, so the list reloads with the current
    // filters.
    @Receive(value = ["carDetailRefresh"])
    override fun onRefresh() {
        // Paging restarts at 1 and load-more stays off until the response or error arrives, so an
        // append cannot run against a list about to be replaced.
        mPageIndex = 1
        adapter.setEnableLoadMore(false)
        swipeRefresh.isRefreshing = true
        ApiFactory.erpApi.carList(
            pageCurrent = mPageIndex,
            carOutColor = bus.carOutColor,
            modelId = bus.modelId,
            seriesId = bus.seriesId,
            brandId = bus.brandId,
            carBargainPriceState = if (bus.carBargainPriceState == 0)
                null else bus.carBargainPriceState,
            carAuthState = bus.carAuthState,
            carDetectState = bus.carDetectState,
            carTransferOwnership = 0,
            carSaleState = bus.carSaleState,
            carOrderState = if (bus.carOrderState == 0)
                null else bus.carOrderState,
            fromFloorPrice = bus.fromFloorPrice,
            toFloorPrice = bus.toFloorPrice,
            carTypeId = bus.carTypeId,
            fromCarAge = bus.fromCarAge,
            toCarAge = bus.toCarAge,
            fromCreateTime = bus.fromCreateTime,
            toCreateTime = bus.toCreateTime,
            fromMileage = bus.fromMileage,
            toMileage = bus.toMileage,
            orderColumn = bus.orderColunm,
            orderMode = bus.orderMode,
            keywords = bus.carTitle)
            .compose(Composers.handleError())
            .subscribe({
                // The empty view is attached only when the first page comes back empty; setNewData
                // then replaces all rows.
                if (it.isEmpty()) adapter.emptyView = mNoDataView
                adapter.setNewData(it)

                mCurrentCounter = 15
                swipeRefresh.isRefreshing = false
                adapter.setEnableLoadMore(true)
            }, {
                // On failure the spinner stops and load-more is re-enabled, and the load-more
                // footer is put into its failed state.
                swipeRefresh.isRefreshing = false
                adapter.setEnableLoadMore(true)
                adapter.loadMoreFail()
            })
    }

    // Selection screens get the current bus, mostly as JSON; they do not return an activity
    // result, and their choices arrive through the @Receive methods below.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.price -> {
                startActivity(Intent(this, MenuActivity::class.java)
                    .putExtra("title", R.string.price)
                    .putExtra("data", GsonUtil.toJson(bus)))
            }
            R.id.brand -> {
                startActivity(Intent(this, BrandActivity::class.java)
                    .putExtra("type", 1)
                    .putExtra("brandID", bus.brandId ?: 0)
                    .putExtra("brand", ""))
            }
            R.id.refresh -> {
                onRefresh()
            }

            R.id.sort -> {
                startActivity(Intent(this, MenuActivity::class.java)
                    .putExtra("int", bus.sort)
                    .putExtra("title", R.string.sort))
            }
            R.id.filter -> {
                ARouter.getInstance().build("/app/car/filter")
                    .withObject("carState", bus)
                    .navigation()
            }
            R.id.status -> {
                startActivity(Intent(this, StatusActivity::class.java)
                    .putExtra("sort", GsonUtil.toJson(bus)))
            }

        }
    }

    override fun useBus(): Boolean {
        return true
    }

    @Receive("brandId")
    fun setBrand(brandId: Int) {
        // A brandId of 0 clears brand, series and model together; any other value changes only the
        // brand and keeps the series and model ids already set.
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
        bus.seriesId = series.seriesId
        onRefresh()
    }

    @Receive("model")
    fun setModel(model: Model) {
        bus.modelId = model.modelId
        onRefresh()
    }

    // Each position picks an ordering on bus and a label, for example 2 calls setPriceHigh and
    // shows 价格最高; a position outside 0 to 5 is still stored in bus.sort and triggers a reload but
    // leaves the ordering and label unchanged.
    @Receive("car_sort")
    fun getSort(position: Int) {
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

    // One handler serves the price, filter and state events, and each replaces the whole filter
    // state with the received object before reloading page 1.
    @Receive(value = ["car_price", "filter", "state"])
    fun setCarState(bus: CarStateBus) {
        KLog.w("state", bus)
        this.bus = bus
        onRefresh()
    }


}
