/*
 * Shows a paged, pull-to-refresh list of cars for sale, loaded from the ERP API with every filter
 * read from a CarStateBus. onViewCreated wires the keyword box, the click handlers and the
 * adapter, and initAdapter ends with onRefresh, which loads page 1; scrolling to the end calls
 * onLoadMoreRequested, which appends the next page. Screens opened through ARouter send choices
 * back to the @Receive methods, and each of those updates or replaces bus and then calls
 * onRefresh. Both load paths share mPageIndex and bus, and every request subscription is kept in
 * disposables until onDestroyView clears it.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BuyCarItemAdapter
import com.melberix.ewalker.bean.Market
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.Series
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.utils.Utils
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * 购车界面
 */
@Route(path = "/app/buy/car")
class BuyCarFragment : BaseFragment(),
    View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance(): BuyCarFragment = BuyCarFragment()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_buy_car

    /**
     * Page number sent as pageindex. onRefresh resets it to 1, and load-more raises it before the
     * request and lowers it again on failure, so a retry asks for the same page.
     */
    private var mPageIndex = 1
    private var mCurrentCounter = 0

    private val adapter by lazy { BuyCarItemAdapter() }
    private var bus: CarStateBus = CarStateBus()
    private lateinit var mNoDataView: View
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.status_text).text = "市场" // 市场
        view.findViewById<TextView>(R.id.sort_text).text = "最新上架" // 最新上架
        // Matches the label set on sort_text, so the sort screen receives it as the current
        // sortChoose.
        bus.sortType = "最新上架"

        // 关键字搜索框 监听
        view.findViewById<EditText>(R.id.edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only stores the keyword. The list is not reloaded until the search button calls
                // onRefresh.
                bus.carTitle = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        initListener()
        initAdapter()
    }

    private fun initListener() {
        // view!! is used throughout, so initListener and initAdapter must run only after the view
        // exists, as they do from onViewCreated.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(this@BuyCarFragment)

        view!!.findViewById<LinearLayout>(R.id.sort).setOnClickListener(this@BuyCarFragment) // 排序
        view!!.findViewById<LinearLayout>(R.id.brand).setOnClickListener(this@BuyCarFragment) // 品牌
        view!!.findViewById<LinearLayout>(R.id.price).setOnClickListener(this) // 价格
        view!!.findViewById<LinearLayout>(R.id.status).setOnClickListener(this) // 市场
        view!!.findViewById<LinearLayout>(R.id.filter).setOnClickListener(this) // 筛选

        view!!.findViewById<TextView>(R.id.search).setOnClickListener(this@BuyCarFragment) // 搜索
    }

    private fun initAdapter() {
        // 刷新颜色属性
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setColorSchemeResources(R.color.main_orange)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(divider)

        // 解决直接点击EmptyView的刷新
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, view!!.findViewById<RecyclerView>(R.id.recyclerView), false)
        // Lets the user retry by tapping the empty view after a load that returned no cars.
        mNoDataView.setOnClickListener { onRefresh() }

        adapter.setOnLoadMoreListener(this@BuyCarFragment, view!!.findViewById<RecyclerView>(R.id.recyclerView))

        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        mCurrentCounter = adapter.data.size

        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                val car: Car = adapter.data[position] as Car
                // Records the car in history before the detail screen opens, and only carId is
                // passed to that screen.
                App.instance.setHistory(car)
                ARouter.getInstance().build("/app/car/sale/detail")
                    .withString("carId", car.carId)
                    .navigation()
            }
        }

        // First load of the list, run once the adapter and listeners are in place.
        onRefresh()
    }

    /**
     * Reads mPageIndex and bus when called, so callers must set the page before calling it; each
     * request asks for 20 cars.
     */
    private fun getData(): Observable<List<Car>> {
        return ApiFactory.erpApi
            .carList(
                pageindex = mPageIndex,
                CarOwnerID = "",
                MarketID = bus.marketId,
                carOutColor = bus.carOutColor,
                modelID = bus.modelId,
                seriesID = bus.seriesId,
                brandID = bus.brandId,
                bargainPriceState = bus.carBargainPriceState,
                carAuthState = bus.carAuthState,
                carDetectState = bus.carDetectState,
                pagesize = 20,
                carOrderState = bus.carOrderState,
                fromRetailPrice = bus.fromRetailPrice,
                toRetailPrice = bus.toRetailPrice,
                fromCarAge = bus.fromCarAge,
                toCarAge = bus.toCarAge,
                carTypeID = bus.carTypeId,
                fromCreateTime = bus.fromCreateTime,
                toCreateTime = bus.toCreateTime,
                fromMileage = bus.fromMileage,
                toMileage = bus.toMileage,
                orderColunm = bus.orderColunm,
                orderMode = bus.orderMode,
                carTitle = bus.carTitle,
                environ = bus.environ
            )
            .compose(Composers.handleError())
    }

    override fun onLoadMoreRequested() {
        // Pull-to-refresh is off while a page loads, and every branch below turns it back on.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = false

        // A short first list means there is no next page. For example, 12 cars gives 12 < 15, so
        // the list ends with no request; 20 cars raises mPageIndex to 2 and fetches.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = true
        } else {
            mPageIndex += 1

            disposables.add(getData()
                .subscribe({
                    // An empty page marks the end of the list, and the page index stays where it
                    // was.
                    if (it.isEmpty()) {
                        adapter.loadMoreEnd()
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = true
                    } else {
                        adapter.addData(it)
                        mCurrentCounter = adapter.data.size
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = true
                        adapter.loadMoreComplete()
                    }
                }, {
                    // Undo the increment so the next load-more asks for the same page again.
                    mPageIndex -= 1
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = true
                    adapter.loadMoreFail()
                }))
        }
    }

    override fun onRefresh() {
        mPageIndex = 1
        // Load-more stays off until the refresh result arrives, so it cannot fetch a later page in
        // the meantime.
        adapter.setEnableLoadMore(false)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true

        disposables.add(getData()
            .subscribe({
                if (it.isEmpty()) {
                    // The empty view is set only when no cars come back. setNewData then replaces
                    // the whole list with page 1.
                    adapter.setEmptyView(mNoDataView)
                }
                adapter.setNewData(it)
                mCurrentCounter = 15
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                adapter.setEnableLoadMore(true)
            }, {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                adapter.setEnableLoadMore(true)
                // On error the old list stays on screen, and load-more is re-enabled but marked
                // failed.
                adapter.loadMoreFail()
            }))
    }

    override fun onDestroyView() {
        // Cancels pending requests, whose callbacks call view!!, so they do not run after the view
        // is gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Passes the current sort label so the sort screen can mark it as selected.
            R.id.sort -> { // 排序
                ARouter.getInstance().build("/app/sort")
                    .withString("sortType", "buy_car") // 买车的排序类型
                    .withString("sortChoose", bus.sortType) // 当前选中的排序
                    .navigation()
            }
            R.id.brand -> ARouter.getInstance().build("/app/brand")
                .withString("type", "Type_Buy_Car") // 品牌
                .withInt("brandId", bus.brandId ?: 0)
                .navigation()
            R.id.price -> ARouter.getInstance().build("/app/price").withObject("carState", bus).navigation()
            R.id.status -> ARouter.getInstance().build("/app/market/list")
                .withString("market_id", bus.marketId)
                .navigation() // 选择市场
            R.id.filter -> ARouter.getInstance().build("/app/car/filter")
                .withBoolean("isShow", false)
                .withObject("carState", bus)
                .navigation() // 筛选
            R.id.search -> onRefresh()
            else -> {

            }
        }
    }

    override fun useBus(): Boolean = true

    @Receive("car_price", "filter", "state")
    fun setCarState(bus: CarStateBus) {
        // Replaces the whole filter state with the one sent by the price, filter or state screen,
        // then reloads.
        this.bus = bus
        onRefresh()
    }

    /**
     * 重置筛选条件
     */
    @Receive("car_filter_reset")
    fun resetCarState(bus: CarStateBus) {
        // Takes the bus sent with the reset event as the new filter state.
        this.bus = bus
        onRefresh()
    }

    /**
     * 接收排序的选项
     */
    @Receive("car_sort")
    fun getSort(item: String) {
        // Only sortType changes here. orderColunm and orderMode are logged as they stand and sent
        // unchanged by getData.
        bus.sortType = item
        KLog.w("sortType", bus.sortType)
        KLog.w("orderColunm", bus.orderColunm)
        KLog.w("orderMode", bus.orderMode)

        view!!.findViewById<TextView>(R.id.sort_text).text = item

        onRefresh()
    }

    /**
     * 品牌
     */
    @Receive("brandId")
    fun setBrand(brandId: Int) {
        // 0 means all brands, so brand, series and model are all cleared. Any other id sets only
        // brandId and keeps the previous series and model.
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
     * 系列
     */
    @Receive("seriesId")
    fun setSeries(series: Series) {
        // Sets only the series. Brand and model keep their current values.
        bus.seriesId = series.seriesId
        onRefresh()
    }

    /**
     * 车型
     */
    @Receive("modelId")
    fun setModel(model: Model) {
        bus.modelId = model.modelId
        onRefresh()
    }

    /**
     * 接收市场
     */
    @Receive("market")
    fun setMarket(market: Market) {
        // Replaces the market filter. Each of these setters reloads from page 1.
        bus.marketId = market.marketId
        onRefresh()
    }

}
