/*
 * Shows a paged, filterable list of cars for sale and keeps the server query in step with the
 * filters the user picks. Filter state lives in one CarStateBus object. Bus receivers and
 * removable filter chips change that object, and each change goes through reRefresh, which drives
 * the SmartRefreshLayout into onRefresh. onRefresh reloads page 1 into both the list adapter and
 * the two-column grid adapter and then fetches the total count for the header. Load-more asks for
 * the next page and appends it to whichever view is visible. Only one page request is kept in
 * mDisposable at a time, so a new request disposes the one before it.
 */
package com.melberix.ewalker.fragment.home

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.SquareBuyCarItemAdapter
import com.melberix.ewalker.adapter.buyCar.BuyCarItemAdapter
import com.melberix.ewalker.adapter.buyCar.CarFilterAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.view.GridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseMobAgentFragment
import com.gg.baselibrary.StatusBarUtil
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_buy_car.*

class BuyCarFragment : BaseMobAgentFragment(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    override fun useBus(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_buy_car
    }

    //无数据视图
    private lateinit var mNoDataView: View
    // Separate empty view for the grid adapter, because one View can't be attached to two adapters
    // at once; tapping it refreshes just like the list's empty view.
    private lateinit var mNoDataViewSquare: View
    // Search text from the "search" receiver, sent as the keyword query parameter; cleared when
    // its chip is removed.
    private var keyWord: String? = null
    // The current page or load-more request; it is disposed before each new request so a late
    // result can't overwrite newer data.
    private var mDisposable: Disposable? = null
    // Current filter and sort state, read by getData and getCarNum; the price, filter/state and
    // reset receivers replace it wholesale with the object they receive.
    private var bus = CarStateBus()
    // Single-column list presentation of the results.
    val adapter by lazy {
        BuyCarItemAdapter()
    }
    // Two-column grid presentation, shown by default; it always receives the same first page as
    // the list adapter.
    val adapterSquare by lazy {
        SquareBuyCarItemAdapter()
    }
    // Adapter for the removable filter chips; its dataMapEntry maps a filter key to the label it
    // shows.
    private val filterAdapter by lazy {
        CarFilterAdapter()
    }

    companion object {
        fun newInstance(): BuyCarFragment {
            return BuyCarFragment()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes the title bar down by the status bar height so it isn't drawn under the status
        // bar.
        var params = LinearLayout.LayoutParams(rlTitle.layoutParams)
        params.topMargin = StatusBarUtil.getStatusBarHeight()
        rlTitle.layoutParams = params
        status_text.text = "市场"
        sort_text.text = "最新上架"
        // Sort type must be set before initAdapter, because initAdapter triggers the first
        // refresh, and that refresh reads bus.sortType for the order column.
        bus.sortType = "最新上架"
        bus.marketId = null
        initListener()
        initAdapter()
        initFilterAdapter()
    }

    private fun initListener() {
        back.setOnClickListener {
            activity!!.finish()
        }
        smartRefreshLayout.setOnRefreshListener(this)
        sort.setOnClickListener(this)
        brand.setOnClickListener(this)
        price.setOnClickListener(this)
        status.setOnClickListener(this)
        filter.setOnClickListener(this)
        tvTitle.setOnClickListener(this)
        icArray.setOnClickListener {
            changeRecyclerViewVisible(false)
        }
    }

    // Sets up both result views, their empty views and item clicks, then starts the first load
    // with autoRefresh.
    private fun initAdapter() {
        // Passing true forces the grid as the starting view whatever the current visibility is.
        changeRecyclerViewVisible(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerViewSquare.layoutManager = GridLayoutManager(context, 2)
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView as ViewGroup, false) as View
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
        mNoDataViewSquare = layoutInflater.inflate(R.layout.empty_view, recyclerView as ViewGroup, false) as View
        mNoDataViewSquare.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapterSquare.setOnLoadMoreListener(this, recyclerViewSquare)
        recyclerView.adapter = adapter
        recyclerViewSquare.adapter = adapterSquare
        recyclerViewSquare.addItemDecoration(GridItemDecoration(Utils.dip2px(context, 7), ContextCompat.getColor(context!!, R.color.main_bg)))
        // The list and grid handlers do the same thing: record the car in history and open the
        // detail route with its carId.
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                val car = (adapter.data[position] as Car)
                App.instance.setHistory(car)
                ARouter.getInstance()
                        .build("/app/car/sale/detail")
                        .withString("carId", car.carId)
                        .navigation()
            }
        }
        adapterSquare.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                val car = (adapterSquare.data[position] as Car)
                App.instance.setHistory(car)
                ARouter.getInstance()
                        .build("/app/car/sale/detail")
                        .withString("carId", car.carId)
                        .navigation()
            }
        }
        smartRefreshLayout.autoRefresh()
    }

    private fun initFilterAdapter() {
        filter_recycleView.adapter = filterAdapter
        // Removing a chip: find the map entry whose label equals the tapped chip, clear the
        // matching part of bus, reload, then drop the chip from both the adapter list and the key
        // map.
        filterAdapter.setOnItemChildClickListener { adapter, view, position ->
            for (mutableEntry in filterAdapter.dataMapEntry.entries) {
                // Matches on the label text, so only the first entry with that label is handled,
                // because of the return below.
                if (mutableEntry.value != filterAdapter.data[position]) continue
                when (mutableEntry.key) {
                    "environ" -> bus.environ = null
                    "outColor" -> bus.carOutColor = null
                    "car_price" -> resetPrice()
                    "mileage" -> {
                        resetMileage()
                    }
                    "carAge" -> resetCarAge()
                    "bodyType" -> {
                        bus.carTypeId = null
                        bus.carTypeName = null
                    }
                    "series" -> {
                        resetSeries()
                    }
                    "search" -> keyWord = null
                    else -> {
                        if (mutableEntry.key.contains("market")) {
                            // Market chips use keys of the form "market@@<id>", so splitting
                            // "market@@7" gives ["market", "7"], and "7" is removed from
                            // bus.marketIds.
                            val marketIds = mutableEntry.key.split("@@")
                            bus.marketIds?.remove(if (marketIds.size > 1) marketIds[1] else "")
                        } else {
                            if (mutableEntry.key == "checkState") {
                                bus.checkState = null
                            } else if (mutableEntry.key == "gearBox") {
                                bus.speedChangeBox = null
                            }
                        }
                    }
                }
                // reRefresh runs before the chip is removed, but it only schedules or starts a
                // reload, so the chip list can still change safely in the lines after it.
                reRefresh()
                filterAdapter.remove(position)
                filterAdapter.dataMapEntry.remove(mutableEntry.key)
                // Hides the chip strip once the last chip is gone; setFilterData shows it again.
                if (filterAdapter.data.size == 0)
                    filter_recycleView.visibility = View.GONE
                return@setOnItemChildClickListener
            }
        }
    }

    // With isInit true the grid is always shown; otherwise the call toggles between list and grid.
    // The icon always shows the mode a tap would switch to: the line icon while the grid is up,
    // the square icon while the list is up.
    private fun changeRecyclerViewVisible(isInit: Boolean) {
        if (isInit) {
            recyclerView.visibility = View.GONE
            recyclerViewSquare.visibility = View.VISIBLE
            icArray.setImageResource(R.drawable.ic_item_line)
        } else {
            if (recyclerView.visibility == View.VISIBLE) {
                recyclerView.visibility = View.GONE
                recyclerViewSquare.visibility = View.VISIBLE
                icArray.setImageResource(R.drawable.ic_item_line)
            } else {
                recyclerView.visibility = View.VISIBLE
                recyclerViewSquare.visibility = View.GONE
                icArray.setImageResource(R.drawable.ic_item_square)
            }
        }
    }

    // 1-based page number; onRefresh resets it, load-more raises it, and a failed load-more lowers
    // it again.
    private var mPageIndex = 1
    // Builds the paged search from bus and keyWord. Errors go through Composers.handleError, and
    // the stream is bound to the fragment's DESTROY event so no callback reaches a destroyed view.
    private fun getData(): Observable<List<Car>> {
        return ApiFactory.getClientApi().searchCarInfo(
                mPageIndex = mPageIndex,
                color = (bus.carOutColor),
                modelId = bus.modelId,
                seriesId = bus.seriesId,
                brandId = bus.brandId,
                fromRetailPrice = bus.fromRetailPrice,
                toRetailPrice = bus.toRetailPrice,
                fromCarAge = bus.fromCarAge,
                checkState = bus.checkStateForBuyCarSearch,
                speedChange = if (bus.speedChangeBox == "全部") null else bus.speedChangeBox,
                toCarAge = bus.toCarAge,
                carTypeId_m = bus.carTypeId,
                fromMileage = bus.fromMileage,
                toMileage = bus.toMileage,
                orderColumn = bus.getClientOrderColumn(bus.sortType),
                orderMode = bus.orderMode,
                marketId = if (bus.marketId == "1") {
                    null
                } else bus.marketIds?.joinToString(","),
                environ = bus.environ,
                keyword = keyWord)
                .compose(Composers.handleError())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
    }

    // Same filters as getData minus paging and ordering, used only for the "found N cars" header
    // after a refresh.
    fun getCarNum(): Observable<Int> {
        return ApiFactory.getClientApi().searchCarInfoCount(
                color = bus.carOutColor,
                modelId = bus.modelId,
                seriesId = bus.seriesId,
                brandId = bus.brandId,
                speedChangeBox = if (bus.speedChangeBox == "全部") null else bus.speedChangeBox,
                checkState = bus.checkStateForBuyCarSearch,
                fromRetailPrice = bus.fromRetailPrice,
                toRetailPrice = bus.toRetailPrice,
                fromCarAge = bus.fromCarAge,
                toCarAge = bus.toCarAge,
                typeId = bus.carTypeId,
                fromMileage = bus.fromMileage,
                toMileage = bus.toMileage,
                marketIds = if (bus.marketId == "1") {
                    null
                } else bus.marketIds?.joinToString(","),
                environ = bus.environ,
                keyword = keyWord)
                .compose(Composers.handleError())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
    }

    // Called by either adapter when its end is reached. Any pending refresh is ended first so the
    // two loads don't overlap.
    override fun onLoadMoreRequested() {
        mDisposable?.dispose()
        smartRefreshLayout.finishRefresh(0)
        // A first page with fewer than 15 items is taken as the whole result, so no request is
        // made and both adapters show the end footer.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            adapterSquare.loadMoreEnd(true)
        } else {
            // The page is raised before the request, and the error handler lowers it, so a retry
            // asks for the same page again.
            mPageIndex++
            mDisposable = getData().subscribe(Consumer {
                if (it.isEmpty()) {
                    adapter.loadMoreEnd()
                    adapterSquare.loadMoreEnd()
                } else {
                    // New items go only to the visible adapter, while the load-more state is
                    // updated on both so neither is left waiting.
                    if (recyclerView.visibility == View.VISIBLE)
                        adapter.addData(it)
                    else adapterSquare.addData(it)
                    adapter.loadMoreComplete()
                    adapterSquare.loadMoreComplete()
                }
            }, Consumer {
                mPageIndex--
                adapter.loadMoreFail()
                adapterSquare.loadMoreFail()
            })
        }
    }

    // Reloads from page 1 with the current filters. Load-more stays off until the list and the
    // count have both finished, so a scroll can't ask for page 2 mid-refresh.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        mDisposable?.dispose()
        adapter.setEnableLoadMore(false)
        adapterSquare.setEnableLoadMore(false)
        mDisposable = getData().subscribe(Consumer { list ->
            if (list.isEmpty()) {
                // Empty views are only set when a page comes back empty, and setNewData then shows
                // them.
                adapter.setEmptyView(mNoDataView)
                adapterSquare.setEmptyView(mNoDataViewSquare)
            }
            // Both adapters get the same first page, so switching between list and grid shows the
            // same cars without another request.
            adapter.setNewData(list)
            adapterSquare.setNewData(list)
            getCarNum().subscribe(io.reactivex.functions.Consumer<Int> { t ->
                if (t == null || t == 0) {
                    carTotal.text = "暂无对应车辆"
                } else {
                    // The prefix "共为您找到" is 5 characters long, so the number starts at index 5.
                    // For t = 123, the span covers indices 5 to 8, which colours just "123"
                    // orange.
                    val subStr = "共为您找到" + t + "辆相关车辆"
                    val span = SpannableString(subStr)
                    span.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.text_orange)),
                            5, t.toString().length + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    carTotal.text = span
                }
                // Every outcome of the count request ends the refresh and turns load-more back on,
                // so the layout never stays in the refreshing state.
                smartRefreshLayout.finishRefresh(100)
                adapter.setEnableLoadMore(true)
                adapterSquare.setEnableLoadMore(true)
            }, io.reactivex.functions.Consumer<Throwable> { t ->
                smartRefreshLayout.finishRefresh(100)
                adapter.setEnableLoadMore(true)
                adapterSquare.setEnableLoadMore(true)
            })
        }, Consumer {
            adapter.setEnableLoadMore(true)
            adapterSquare.setEnableLoadMore(true)
            smartRefreshLayout.finishRefresh(100)
        })
    }

    // Each filter control opens its picker route and passes the matching part of bus as extras;
    // tvTitle opens search with no extras.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sort -> {
                ARouter.getInstance()
                        .build("/app/sort")
                        .withString("sortType", "buy_car")
                        .withString("sortChoose", bus.sortType)
                        .navigation()
            }
            R.id.brand -> {
                ARouter.getInstance()
                        .build("/app/brand")
                        .withString("type", "Type_Buy_Car")
                        .withInt("brandId", bus.brandId?: 0)
                        .withInt("seriesId", bus.seriesId?: 0)
                        .withInt("modelId",  bus.modelId?: 0)
                        .withString("seriesName",  bus.seriesName)
                        .navigation()
            }
            R.id.price -> {
                ARouter.getInstance()
                        .build("/app/price")
                        .withObject("carState", bus)
                        .navigation()
            }
            R.id.status -> {
                ARouter.getInstance()
                        .build("/app/market/list")
                        .withStringArrayList("market_id", bus.marketIds)
                        .navigation()
            }
            R.id.tvTitle -> {
                ARouter.getInstance()
                        .build("/app/buyCar/searchCar")
                        .navigation()
            }
            R.id.filter -> {
                ARouter.getInstance()
                        .build("/app/car/filter")
                        .withBoolean("isShow", false)
                        .withBoolean("mIsShowCarIsDetect", true)
                        .withBoolean("mIsShowCarGearbox", true)
                        .withObject("carState", bus)
                        .navigation()
            }
        }

    }

    @Receive("search")
    fun setSearchKeyWorl(key: String) {
        if (key.isBlank()) return
        keyWord = key
        // Adds or updates the search chip; setFilterData marks it with isFirst.
        setFilterData("search", key)
        resetPrice()
        resetMileage()
        resetCarAge()
        resetSeries()
        bus.apply {
            environ = null
            carOutColor = null
            marketId = null
            carTypeId = null
            carTypeName = null
        }
        reRefresh()
    }

    // Clears the brand, series and model together, since the brand picker sets them as a group.
    private fun resetSeries() {
        bus.apply {
            seriesName = null
            modelId = null
            seriesId = null
            brandId = null
        }
    }

    // Clears both the price bounds and their picker indexes, so the price picker doesn't reopen
    // with an old selection.
    private fun resetPrice() {
        bus.apply {
            fromRetailPrice = null
            toRetailPrice = null
            fromRetailPriceIndex = null
            toRetailPriceIndex = null
        }
    }

    private fun resetMileage() {
        bus.apply {
            fromMileage = null
            toMileage = null
            fromMileageIndex = null
            toMileageIndex = null
        }
    }

    private fun resetCarAge() {
        bus.apply {
            fromCarAge = null
            toCarAge = null
            fromCarAgeIndex = null
            toCarAgeIndex = null
        }
    }

    @Receive("car_price")
    fun setCarPrice(bus: CarStateBus) {
        if (bus.fromRetailPrice != null && bus.toRetailPrice != null) {
            setFilterData("car_price", "${bus.fromRetailPrice} ~ ${bus.toRetailPrice}万")
        } else if (bus.fromRetailPrice != null) {
            setFilterData("car_price", "${bus.fromRetailPrice}万以上")
        } else if (bus.toRetailPrice != null) {
            setFilterData("car_price", "${bus.toRetailPrice}万以下")
        }
        this.bus = bus
        reRefresh()
    }

    @Receive("filter", "state")
    fun setCarState(bus: CarStateBus) {
        if (bus.fromMileage != null && bus.toMileage != null) {
            setFilterData("mileage", "${bus.fromMileage} ~ ${bus.toMileage}万公里")
        } else if (bus.fromMileage != null) {
            setFilterData("mileage", "${bus.fromMileage}万公里以上")
        } else if (bus.toMileage != null) {
            setFilterData("mileage", " ${bus.toMileage}万公里以下")
        }
        if (bus.fromCarAge != null && bus.toCarAge != null) {
            setFilterData("carAge", "${bus.fromCarAge} ~ ${bus.toCarAge}年")
        } else if (bus.fromCarAge != null) {
            setFilterData("carAge", "${bus.fromCarAge}年以上")
        } else if (bus.toCarAge != null) {
            setFilterData("carAge", "${bus.toCarAge}年以下")
        }
        if (!bus.carOutColor.isNullOrBlank()) {
            setFilterData("outColor", bus.carOutColor)
        }
        if (!bus.carTypeName.isNullOrBlank()) {
            setFilterData("bodyType", bus.carTypeName)
        }
        if (!bus.environ.isNullOrBlank()) {
            setFilterData("environ", bus.environ)
        }
        if (!bus.checkState.isNullOrBlank()) {
            // "全部" still makes a checkState or gearBox entry, but with a null label, the same way
            // getData sends "全部" as no gearbox filter.
            setFilterData("checkState", if (bus.checkState == "全部") null else bus.checkState)
        }
        if (!bus.speedChangeBox.isNullOrBlank()) {
            setFilterData("gearBox", if (bus.speedChangeBox == "全部") null else bus.speedChangeBox)
        }
        this.bus = bus
        reRefresh()
    }

    @Receive("car_filter_reset")
    fun resetCarState(bus: CarStateBus) {
        try {
            filterAdapter.removeDataMapEntry("mileage")
            filterAdapter.removeDataMapEntry("carAge")
            filterAdapter.removeDataMapEntry("outColor")
            filterAdapter.removeDataMapEntry("bodyType")
            filterAdapter.removeDataMapEntry("checkState")
            filterAdapter.removeDataMapEntry("gearBox")
            filterAdapter.removeDataMapEntry("environ")
            this.bus = bus
            reRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Receive("car_sort")
    fun getSort(item: String) {
        bus.sortType = item
        sort_text.text = item
        reRefresh()
    }

    @Receive("brandIdSeriesIdModelId")
    fun setBrand(buses: CarStateBus) {
        if (buses.seriesName.isNullOrBlank()) return
        setFilterData("series", buses.seriesName)
        bus.brandId = if (isNullOrZero(buses.brandId)) null else buses.brandId
        bus.modelId = if (isNullOrZero(buses.modelId)) null else buses.modelId
        bus.seriesId = if (isNullOrZero(buses.seriesId)) null else buses.seriesId
        bus.seriesName = if (buses.seriesName.isNullOrBlank()) null else buses.seriesName
        reRefresh()
    }

    @Receive("market")
    fun setMarket(marketMap: HashMap<String, String>) {
        KLog.d("++++", marketMap.values.toString())
        if (marketMap.isEmpty()) return
        filterAdapter.clearAllMarketData()
        for (mutableEntry in marketMap.entries) {
            setFilterData("market@@" + mutableEntry.key, mutableEntry.value)
        }
        // The new id list replaces the old one, so markets that are no longer selected drop out of
        // the query.
        bus.marketIds = ArrayList(marketMap.keys)//清空之前的已选择的bean
        reRefresh()
    }

    // Shows the chip strip if it was hidden, then sets the label for this key.
    private fun setFilterData(key: String, filter: String?) {
        if (filter_recycleView.visibility != View.VISIBLE)
            filter_recycleView.visibility = View.VISIBLE
        // isFirst is true only for the "search" key.
        filterAdapter.setDataMapEntry(key = key, value = filter, isFirst = key == "search")
    }

    // Restarts loading whatever state the refresh layout is in. When idle, autoRefresh runs
    // onRefresh through the layout. When already refreshing, the layout is finished and
    // auto-refreshed again 300 ms later, so the new filters still start a reload. In any other
    // state, onRefresh is called directly.
    private fun reRefresh() {
        mDisposable?.dispose()
        when (smartRefreshLayout.getState()) {
            RefreshState.None -> {
                KLog.d("jdoe", "2")
                smartRefreshLayout.autoRefresh()
            }
            RefreshState.Refreshing -> {
                KLog.d("jdoe", "1")
                smartRefreshLayout.finishRefresh(0)
                smartRefreshLayout.postDelayed(object : Runnable {
                    override fun run() {
                        smartRefreshLayout.autoRefresh()
                    }
                }, 300)
            }
            else -> {
                KLog.d("jdoe", "3")
                onRefresh(smartRefreshLayout)
            }
        }
    }
}
