/*
 * Shows a paged, pull-to-refresh list of cars from the ERP API, filtered and sorted by the fields
 * of the CarStateBus held in bus. The header buttons open sort, brand, price, status and filter
 * screens and pass them the current criteria. The results come back through the @Receive methods,
 * which change or replace bus and then call onRefresh. onRefresh reloads page 1 and replaces the
 * list, and onLoadMoreRequested appends the next page. initAdapter ends with the first onRefresh,
 * so the adapter and the empty view are ready before any response arrives.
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

@Route(path = "/app/out/warehouse")
class OutWarehouseActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_warehouse
    }

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener { onBackPressed() }.setMiddleText(getString(R.string.car_out_storage)).create()
    }

    override fun initView() {
        initListener()
        //设置RecyclerView
        initAdapter()
    }

    override fun initData() {

    }


    private var mCurrentCounter: Int = 0
    private lateinit var mNoDataView: View
    // Passed to loadMoreEnd when a later page comes back empty; false keeps the end footer visible
    // instead of hiding it.
    private var mLoadMoreEndGone = false
    private fun initListener() {
        swipeRefresh.setOnRefreshListener(this)
        sort.setOnClickListener(this)
        brand.setOnClickListener(this)
        price.setOnClickListener(this)
        status.setOnClickListener(this)
        filter.setOnClickListener(this)
    }


    // Every request reads its filter and sort arguments from this object, so changing any field
    // only takes effect on the next onRefresh.
    private var bus = CarStateBus()
    private val adapter: CarItemAdapter by lazy {
        CarItemAdapter()
    }

    private fun initAdapter() {
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@OutWarehouseActivity, R.drawable.divider_ll_grey_h)!!)
        })


        // Tapping the empty view swaps in a fresh CarStateBus, which drops every filter and sort
        // choice, and then reloads.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false).apply {
            setOnClickListener { bus = CarStateBus();onRefresh() }
        }
        //设置加载更多
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        //获取更多个数
        mCurrentCounter = adapter.data.size
        //跳转传参
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick())

                // The if has no braces, so it guards only this navigation; the detail screen opens
                // only when Utils.isFastClick() returns true.
                ARouter.getInstance()
                        .build("/app/carDetail")
                        .withString("carId", adapter.data[position].carId)
                        .navigation()
        }
        //加载数据
        onRefresh()
    }

    // One-based page number: onRefresh resets it to 1, each load-more raises it before the
    // request, and a failed load-more lowers it again so a retry asks for the same page.
    private var mPageIndex = 1

    override fun onLoadMoreRequested() {
        // Pull-to-refresh is disabled while paging so a refresh cannot reset mPageIndex during a
        // load; every branch below turns it back on.
        swipeRefresh.isEnabled = false
        //小于规定数量默认到底--关闭加载更多
        if (adapter.data.size < 15)
            // Fewer than 15 items means the first page was already short, so paging stops at once;
            // for example, 12 items end the list and request nothing.
            adapter.loadMoreEnd(true).also {

                swipeRefresh.isEnabled = true
            }
        else {
            ++mPageIndex
            // Same arguments as onRefresh except the raised page number; a bargain-price or order
            // state of 0 is sent as null, which leaves that criterion out of the request.
            ApiFactory.erpApi.carList(mPageIndex, 0, null, null, bus.carOutColor, bus.modelId, bus.seriesId, bus.brandId,
                    if (bus.carBargainPriceState == 0) null else bus.carBargainPriceState,
                    bus.carAuthState, bus.carDetectState, 40,
                    bus.carSaleState, if (bus.carOrderState == 0) null else bus.carOrderState, bus.fromFloorPrice, bus.toFloorPrice, bus.fromCarAge, bus.toCarAge, bus.fromCreateTime, bus.toCreateTime,
                    bus.carTypeId, bus.fromMileage, bus.toMileage, bus.orderColunm, bus.orderMode, null, bus.carTitle)
                    .compose(Composers.handleError())
                    .subscribe({ data ->
                        if (data.isEmpty()) {
                            // An empty page is taken as the end of the data.
                            adapter.loadMoreEnd(mLoadMoreEndGone)
                            swipeRefresh.isEnabled = true

                        } else {
                            adapter.addData(data)
                            mCurrentCounter = adapter.data.size
                            swipeRefresh.isEnabled = true
                            adapter.loadMoreComplete()
                        }
                    }) {
                        // Undoes the increment made before this request.
                        --mPageIndex
                        swipeRefresh.isEnabled = true
                        adapter.loadMoreFail()
                    }
        }

    }

    // Also runs when a "carDetailRefresh" event is received, besides the pull gesture and the
    // filter handlers.
    @Receive("carDetailRefresh")
    override fun onRefresh() {
        mPageIndex = 1
        // Load-more is off during a refresh so no page is appended to the list being replaced;
        // both the success and the error path turn it back on.
        adapter.setEnableLoadMore(false)
        swipeRefresh.isRefreshing = true
        ApiFactory.erpApi.carList(mPageIndex, 0, null, null, bus.carOutColor, bus.modelId, bus.seriesId, bus.brandId, if (bus.carBargainPriceState == 0) null else bus.carBargainPriceState, bus.carAuthState, bus.carDetectState, 40, bus.carSaleState, if (bus.carOrderState == 0) null else bus.carOrderState, bus.fromFloorPrice, bus.toFloorPrice, bus.fromCarAge, bus.toCarAge, bus.fromCreateTime,
                bus.toCreateTime, bus.carTypeId, bus.fromMileage, bus.toMileage, bus.orderColunm, bus.orderMode,
                null, bus.carTitle).compose(Composers.handleError()).subscribe({
            if (it.isEmpty()) {
                // The empty view is set before setNewData so an empty first page shows it instead
                // of a blank list.
                adapter.setEmptyView(mNoDataView)
            }
            adapter.setNewData(it)
            mCurrentCounter = 15
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
        }) {
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
            adapter.loadMoreFail()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The sort screen receives the current sort index; its choice returns through getSort.
            R.id.sort -> startActivity(Intent(this, MenuActivity::class.java).apply {
                putExtra("int", bus.sort)
                putExtra("title", R.string.sort)
            })
            R.id.brand -> startActivity(Intent(this, BrandActivity::class.java).apply {
                putExtra("type", 1)
                // A null brandId is sent as 0, the same value setBrand treats as clearing the
                // brand.
                putExtra("brandID", bus.brandId ?: 0)
                putExtra("brand", "")

            })
            R.id.price -> startActivity(Intent(this, MenuActivity::class.java).apply {
                putExtra("title", R.string.price)
                // The whole criteria object goes as JSON; edited criteria return through
                // setCarState.
                putExtra("data", GsonUtil.toJson(bus))

            })
            R.id.status -> startActivity(Intent(this, StatusActivity::class.java).putExtra("sort", GsonUtil.toJson(bus)))
            R.id.filter -> ARouter.getInstance().build("/app/car/filter").withObject("carState", bus).navigation()
            R.id.refreshLayout -> onRefresh()
        }

    }

    override fun useBus(): Boolean {
        return true
    }

    @Receive("car_sort")
    fun getSort(position: Int) {
        // The index is stored so the next sort screen opens with it preselected; values outside 0
        // to 5 change neither the ordering nor the label but still trigger a reload.
        bus.sort = position
        when (position) {
            0 -> bus.setCreateTimeNew().also {
                sort_text.text = "默认排序"
            }
            1 -> bus.setCreateTimeOld().also {
                sort_text.text = "最早入库"
            }
            2 -> bus.setPriceHigh().also {
                sort_text.text = "价格最高"
            }
            3 -> bus.setPriceLow().also {
                sort_text.text = "价格最低"
            }
            4 -> bus.setLicenseDate().also {
                sort_text.text = "车龄最短"
            }
            5 -> bus.setMeliage().also {
                sort_text.text = "里程最短"
            }
        }
        onRefresh()
    }

    @Receive("car_price", "filter", "state")
    fun setCarState(bus: CarStateBus) {
        KLog.w("state", bus)
        this.bus = bus
        onRefresh()
    }

    @Receive("brandId")
    fun setBrand(brandId: Int) {
        // 0 clears brand, model and series together; any other value sets only the brand and
        // leaves the earlier series and model in place.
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
        // Only the series id changes; brand and model stay as they were.
        bus.seriesId = series.seriesId
        onRefresh()
    }

    @Receive("model")
    fun setModel(model: Model) {
        // Only the model id changes; brand and series stay as they were.
        bus.modelId = model.modelId
        onRefresh()
    }


}
