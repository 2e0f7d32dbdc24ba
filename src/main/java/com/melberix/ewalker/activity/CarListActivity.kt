/*
 * Shows a paged, filterable list of cars for one list type held in mType, with all filter fields
 * kept in a single CarStateBus. initArguments applies role, order and stock defaults to that
 * state, and initView wires the menu buttons and the adapter. Pull-to-refresh runs onRefresh to
 * load page 1 through getData, and scrolling to the end runs onLoadMoreRequested for later pages.
 * The @Receive handlers take updated filter state from the event bus, change or replace the bus,
 * and reload through reRefresh. Long-pressing a row shows a copy-link control, and mCopyPosition
 * tracks which row shows it.
 */
package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarItemAdapter
import com.melberix.ewalker.bean.Total
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.navigationbar.SearchNavigationBar
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_warehouse.*
import java.util.concurrent.TimeUnit

/**
 * Description :公共车辆列表的界面
 */
@Route(path = "/app/car/list")
class CarListActivity : BaseActivity(),
    BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    /**
     * mType must be assigned before this runs, because all three setters read it or the role. The
     * mask is shown only the first time a FailWarehouse list opens: the App flag is set when it is
     * shown, so later opens hide it at once. Tapping the mask sets the same flag and hides it.
     */
    override fun initArguments() {
        setRole()
        setOrderState()
        setStockState()
        when (mType) {
            FailWarehouse -> {
                if (App.instance.firstOpenCarList) {
                    mask.visibility = View.GONE
                } else {
                    mask.visibility = View.VISIBLE
                    App.instance.firstOpenCarList = true
                }
                mask.setOnClickListener {
                    App.instance.firstOpenCarList = true
                    mask.visibility = View.GONE
                }
            }
        }

    }

    /**
     * carInStockState is cleared first, so switching away from AlreadyWarehouse does not keep its
     * value of 1. Each type sets a stock filter and a default sort label, written both to
     * sort_text and to bus.sortType. DetectionCar filters on carDetectState and leaves
     * carStockState as it was. Types with no branch, such as BuyCar, change nothing here.
     */
    private fun setStockState() {
        bus.carInStockState = null
        when (mType) {
            AlreadyWarehouse -> {
                bus.carStockState = null
                bus.carInStockState = 1
                sort_text.text = "最新预定"
                bus.sortType = "最新预定"
            }
            InWarehouse -> {
                bus.carStockState = 20
                sort_text.text = "最近入库"
                bus.sortType = "最近入库"
            }
            FailWarehouse -> {
                bus.carStockState = 0
                sort_text.text = "最近更新"
                bus.sortType = "最近更新"
            }
            OutWarehouse -> {
                bus.carStockState = 40
                sort_text.text = "最近成交"
                bus.sortType = "最近成交"
            }
            ApplyOutGarage -> {
                bus.carStockState = 30
                sort_text.text = "最近申请 "
                bus.sortType = "最近申请 "
            }
            Reject -> {
                bus.carStockState = 1
                sort_text.text = "最近更新"
                status.visibility = View.GONE
                bus.sortType = "最近更新"
            }
            ApplyInGarage -> {
                bus.carStockState = 10
                sort_text.text = "最近申请 "
                bus.sortType = "最近申请 "
            }
            DetectionCar -> {
                bus.carDetectState = 501
                sort_text.text = "最近更新"
                bus.sortType = "最近更新"
            }
        }
    }

    /**
     * All three listed roles clear userId and scope by the user's marketId; only ShopStaff is also
     * scoped to its own shop. Any other role, including the default empty string, leaves these
     * fields untouched.
     */
    private fun setRole() {
        when (role) {
            "ShopStaff" -> {
                bus.shopId = App.instance.user?.shopIdOfShopRole
                bus.marketId = App.instance.user?.marketId
                bus.userId = null
            }
            "MarketManager" -> {
                bus.shopId = null
                bus.marketId = App.instance.user?.marketId
                bus.userId = null
            }
            "MarketStaff" -> {
                bus.shopId = null
                bus.marketId = App.instance.user?.marketId
                bus.userId = null
            }
        }

    }

    /**
     * Read by nearly every method; it is compared against the companion constants.
     */
    lateinit var mType: String

    @JvmField
    var role = ""

    /**
     * Only the AlreadyWarehouse list filters on an order state (1). Every other type clears it, so
     * a value left from an earlier type is dropped.
     */
    private fun setOrderState() {
        when (mType) {
            AlreadyWarehouse -> {
                bus.carOrderState = 1
            }
            else -> {
                bus.carOrderState = null
            }
        }
    }

    /**
     * 标题栏：按车架号后6位搜索
     */
    override fun initTitle() {
        SearchNavigationBar.Builder(this)
            .setHint(getString(R.string.hint_vin_search))
            .setMaxLength(6)
            .setUpper(true)
            .setSearchIconId(R.drawable.ic_search_icon)
            .setDigits(getString(R.string.digit_vin))
            .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                // The list reloads only at 0 or 6 characters. At 1 to 5 characters carVin6 is
                // cleared without reloading, so the rows shown stay as they were until the sixth
                // character is typed. A null text has a null length, which matches no branch, and
                // the maximum length of 6 rules out longer input.
                override fun textChange(t: String?) {
                    when (t?.length) {
                        0 -> {
                            bus.carVin6 = null
                            reRefresh()
                        }
                        in 1..5 -> bus.carVin6 = null
                        6 -> {
                            bus.carVin6 = t
                            reRefresh()
                        }
                    }
                }
            })
            .setLeftClickListener(View.OnClickListener { onBackPressed() })
            .create()
    }

    /**
     * Any in-flight refresh is disposed first, so a stale response cannot overwrite newer results.
     * Paging restarts at 1, and load-more stays disabled until the result arrives. mCopyPosition
     * is reset because the rows are replaced. An empty result shows mNoDataView and sets
     * mLoadMoreEndGone to false. On error, only the spinner and load-more are restored.
     */
    @Receive("carDetailRefresh")
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mDisposable?.dispose()
        mPageIndex = 1
        adapter.setEnableLoadMore(false)
        mDisposable = getData().subscribe({
            mCopyPosition = -1
            if (!it.isEmpty()) {
                smartRefreshLayout.finishRefresh(100)
                adapter.setNewData(it)
                mCurrentCounter = adapter.data.size
                adapter.setEnableLoadMore(true)
                mLoadMoreEndGone = true

            } else {
                smartRefreshLayout.finishRefresh(100)
                adapter.setNewData(arrayListOf())
                adapter.setEmptyView(mNoDataView)
                mLoadMoreEndGone = false
                adapter.setEnableLoadMore(true)
            }
        }, {
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        })

    }

    /**
     * Item count after the latest refresh or appended page.
     */
    internal var mCurrentCounter = 0
    /**
     * A list under 15 items is treated as having no further page, so the footer is ended and
     * hidden without a request. For example, 14 rows give loadMoreEnd(true), while 15 rows request
     * page 2. An empty page ends loading using mLoadMoreEndGone. On failure the page index is
     * stepped back, so a retry asks for the same page again.
     */
    override fun onLoadMoreRequested() {
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
        } else {
            smartRefreshLayout.finishRefresh(0)
            mPageIndex += 1
            getData().subscribe({
                if (it.isEmpty()) {
                    adapter.loadMoreEnd(mLoadMoreEndGone)
                } else {
                    adapter.addData(it)
                    mCurrentCounter = adapter.data.size
                    adapter.loadMoreComplete()
                }
            }, {
                mPageIndex -= 1
                adapter.loadMoreFail()
            })
        }
    }

    /**
     * Inflated in initAdapter and used as the adapter's empty view.
     */
    internal lateinit var mNoDataView: View

    /**
     * For example, FailWarehouse gives "辆未入库车辆", and types with no branch, such as Reject, give
     * just "辆".
     */
    internal fun getTotalString(): String {
        return "辆" + when (mType) {
            FailWarehouse -> "未入库车辆"
            InWarehouse -> "在售车辆"
            OutWarehouse -> "已售车辆"
            AlreadyWarehouse -> "已预定车辆"
            DetectionCar -> "检测车辆"
            ApplyInGarage -> "入库中车辆"
            else -> ""
        }
    }

    /**
     * Sends every filter from bus along with the current page. A carBargainPriceState of 0 is sent
     * as null, so 0 means no bargain filter. The request is bound to DESTROY, so it is dropped
     * when the activity ends.
     */
    private fun getData(): Observable<List<Car>> {
        return ApiFactory.erpApi.getCarListSimple_a(
            this.mPageIndex, shopId = bus.shopId, userId = bus.userId,
            carOutColor = bus.carOutColor, modelId = bus.modelId, seriesId = bus.seriesId,
            brandId = bus.brandId,
            carBargainPriceState = (if (bus.carBargainPriceState != 0) bus.carBargainPriceState else null),
            carAuthState = bus.carAuthState,
            carDetectState = bus.carDetectState, carStockState = bus.carStockState,
            carInStockState = bus.carInStockState,
            carPledgeState = bus.carPledgeState, carSaleState = bus.carSaleState, carOrderState = bus.carOrderState,
            fromRetailPrice = bus.fromRetailPrice, toRetailPrice = bus.toRetailPrice, fromCarAge = bus.fromCarAge,
            toCarAge = bus.toCarAge, toCreateTime = bus.toCreateTime, fromCreateTime = bus.fromCreateTime,
            carTypeId = bus.carTypeId, shopIsAlliance = bus.shopIsAlliance,
            fromMileage = bus.fromMileage, toMileage = bus.toMileage, orderColunm = bus.orderColunm,
            orderMode = bus.orderMode, billStateValue = bus.billStateValue, carTitle = bus.carTitle,
            environ = bus.environ, carVin6 = bus.carVin6
        )
            .compose(Composers.handleError())
            .compose(bindUntilEvent<List<Car>>(ActivityEvent.DESTROY))
    }

    /**
     * Same filter mapping as getData, including the 0-to-null bargain rule, but with no page
     * index; it returns a Total for the current filters.
     */
    internal fun getCarNum(): Observable<Total> {
        return ApiFactory.erpApi.getCarNum_a(
            shopId = bus.shopId,
            userId = bus.userId, carOutColor = bus.carOutColor,
            modelId = bus.modelId,
            seriesId = bus.seriesId,
            brandId = bus.brandId,
            carBargainPriceState = (if (bus.carBargainPriceState != 0) bus.carBargainPriceState else null),
            carAuthState = bus.carAuthState,
            carDetectState = bus.carDetectState,
            carStockState = bus.carStockState,
            carInStockState = bus.carInStockState,
            carPledgeState = bus.carPledgeState,
            carSaleState = bus.carSaleState,
            carOrderState = bus.carOrderState,
            fromRetailPrice = bus.fromRetailPrice,
            toRetailPrice = bus.toRetailPrice,
            fromCarAge = bus.fromCarAge,
            toCarAge = bus.toCarAge,
            toCreateTime = bus.toCreateTime,
            fromCreateTime = bus.fromCreateTime,
            carTypeId = bus.carTypeId, fromMileage = bus.fromMileage, toMileage = bus.toMileage,
            shopIsAlliance = bus.shopIsAlliance, orderColunm = bus.orderColunm, orderMode = bus.orderMode,
            billStateValue = bus.billStateValue,
            carTitle = bus.carTitle,
            environ = bus.environ, carVin6 = bus.carVin6
        )
            .compose(Composers.handleError())
            .compose(bindUntilEvent<Total>(ActivityEvent.DESTROY))
    }

    /**
     * One-based page number, reset by onRefresh and advanced by onLoadMoreRequested.
     */
    private var mPageIndex = 1


    /**
     * Null or zero ids become null, meaning no constraint. This also covers the 0 values the brand
     * button sends for unset ids.
     */
    @Receive("carListbrandIdSeriesIdModelId")
    fun setBrand(buses: CarStateBus) {
        bus.brandId = if (buses.brandId.isNullOrZero()) null else buses.brandId
        bus.modelId = if (buses.modelId.isNullOrZero()) null else buses.modelId
        bus.seriesId = if (buses.seriesId.isNullOrZero()) null else buses.seriesId
        reRefresh()
    }

    /**
     * Holds the current refresh subscription, so onRefresh and reRefresh can cancel it.
     */
    var mDisposable: Disposable? = null

    /**
     * True after a non-empty refresh and false after an empty one; passed as the gone flag to
     * loadMoreEnd.
     */
    private var mLoadMoreEndGone = false

    //车辆的状态model，包含了该页面需要的全部字段
    private var bus = CarStateBus()

    /**
     * initListener and initAdapter touch views from the layout, so they run here rather than in
     * initArguments.
     */
    @SuppressLint("CheckResult")
    override fun initView() {
        initListener()
        initAdapter()
    }

    /**
     * 设置各类菜单的点击事件
     */

    private fun initListener() {
        smartRefreshLayout.setOnRefreshListener(this)

        // throttleFirst ignores further taps within one second, so a double tap cannot open the
        // screen twice.
        RxView.clicks(sort).throttleFirst(1L, TimeUnit.SECONDS)
            .compose(bindToLifecycle<Any>())
            .subscribe {
                ARouter.getInstance()
                    .build("/app/sort")
                    .withString("sortType", mType)
                    .withString("sortChoose", bus.sortType)
                    .navigation()
            }

        RxView.clicks(brand).throttleFirst(1L, TimeUnit.SECONDS)
            .compose(bindToLifecycle<Any>())
            .subscribe {
                // Unset ids are sent as 0, and setBrand maps 0 back to null.
                ARouter.getInstance()
                    .build("/app/brand")
                    .withString("type", "Type_Car_List")
                    .withInt("brandId", bus.brandId ?: 0)
                    .withInt("seriesId", bus.seriesId ?: 0)
                    .withInt("modelId", bus.modelId ?: 0)
                    .navigation()
            }

        RxView.clicks(price).throttleFirst(1L, TimeUnit.SECONDS)
            .compose(bindToLifecycle<Any>())
            .subscribe {
                ARouter.getInstance()
                    .build("/app/price")
                    .withObject("carState", bus)
                    .navigation()
            }


        RxView.clicks(status).throttleFirst(1L, TimeUnit.SECONDS)
            .compose(bindToLifecycle<Any>())
            .subscribe {
                // Logs the filter state before it is handed to the status screen.
                KLog.w("old state", GsonUtil.toJson(bus))

                ARouter.getInstance()
                    .build("/app/carStatus")
                    .withString("type", mType)
                    .withObject("carState", bus)
                    .navigation()
            }

        RxView.clicks(filter).throttleFirst(1L, TimeUnit.SECONDS)
            .compose(bindToLifecycle<Any>())
            .subscribe {
                // The bill-state option is shown only for FailWarehouse and InWarehouse lists.
                ARouter.getInstance()
                    .build("/app/car/filter")
                    .withBoolean("isShow", true)
                    .withObject("carState", bus)
                    .withBoolean(
                        "mIsShowCarBillState",
                        mType == FailWarehouse || mType == InWarehouse
                    )
                    .navigation()
            }

    }

    //初始化adapter

    val adapter: CarItemAdapter by lazy {
        CarItemAdapter(arrayListOf())
    }
    private fun initAdapter() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)
        // Inflated against recyclerView with attachToRoot false, so it gets layout params without
        // being added. The adapter attaches it as the empty view.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)

        // Tapping the empty view starts a refresh with its animation, which ends in onRefresh.
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }

        adapter.setOnLoadMoreListener(this, recyclerView)

        recyclerView.adapter = adapter
        mCurrentCounter = adapter.data.size
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                if (position <= adapter.data.size) {
                    ARouter.getInstance()
                        .build("/app/carDetail")
                        .withString("carId", adapter.data[position].carId)
                        .withString("type", mType)
                        .navigation()
                }
            }

        }
        adapter.onItemChildClickListener =
            object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // copyUrl copies shortUrl and then hides the control. reject opens the reject
                    // screen and passes the row's carStockState, or 1 when it is null.
                    when (view!!.id) {
                        R.id.copyUrl -> {
                            Utils.copy(this@CarListActivity, shortUrl)
                            toast("复制成功")
                            hideCopy()

                        }

                        R.id.reject -> {
                            ARouter.getInstance().build("/app/car/reject")
                                .withString("carId", adapter.getItem(position)!!.carId)
                                .withInt("carState", adapter.getItem(position)?.carStockState ?: 1)
                                .navigation()
                        }
                    }

                }

            }

        // Once scroll-state changes have been quiet for 500 ms, the copy control on the recorded
        // row is hidden. mCopyPosition itself is left unchanged.
        RxRecyclerView.scrollStateChanges(recyclerView).debounce(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle<Int>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread()).subscribe {
                if (mCopyPosition != -1) {
                    adapter.data[mCopyPosition].showCopyUrl = false
                    adapter.notifyItemChanged(mCopyPosition)
                }
            }

        // The old row's control is hidden before the new position is stored, so only one row shows
        // it at a time. Returning true consumes the long press.
        adapter.onItemLongClickListener =
            BaseQuickAdapter.OnItemLongClickListener { _, _, position ->
                hideCopy()
                mCopyPosition = position
                showCopy()
                true
            }
    }

    /**
     * -1 means no row shows the copy control; showCopy and hideCopy return early on it.
     */
    internal var mCopyPosition = -1

    internal fun showCopy() {
        if (mCopyPosition == -1) return
        adapter.data[mCopyPosition].showCopyUrl = true
        adapter.notifyItemChanged(mCopyPosition)
    }

    internal fun hideCopy() {
        if (mCopyPosition == -1) return
        adapter.data[mCopyPosition].showCopyUrl = false
        adapter.notifyItemChanged(mCopyPosition)
    }

    /**
     * Copied by the copyUrl child click.
     */
    internal var shortUrl = ""

    /**
     * 收到对某一项车辆的修改通知
     * 在adapter中查找出该车辆对应的位置,
     * 并在该位置处删除该车辆数据并重新加入
     * 该车辆以实现刷新
     */
    @Receive("car")
    fun refresh(car: Car) {
        // Rows are matched with Car.equals. Each match is removed and re-added at the same index,
        // so it is rebound with the new data. The contains check skips the loop when the car is
        // not listed.
        if (adapter.data.contains(car)) {
            for (index in adapter.data.indices) {
                if (adapter.data[index] == car) {
                    adapter.remove(index)
                    adapter.addData(index, car)
                }
            }

        }
    }

    /**
     * 收到车辆状态改变的通知，对车辆状态重新设置后，刷新当前页面
     */
    @Receive("car_price", "filter", "state")
    fun setCarState(carState: CarStateBus) {
        KLog.w("state", GsonUtil.toJson(carState))

        // A copy is stored, so later edits to bus do not change the sender's object. setRole then
        // re-applies role scoping, which may clear shopId. If the incoming state names a shop, its
        // shopId and shopName are restored, so a chosen shop wins over the role's scope. Order and
        // stock defaults are not re-applied here.
        bus = carState.copy()
        setRole()
        KLog.w("state11111", GsonUtil.toJson(carState))
        if (carState.shopName?.isNotBlank() == true) {
            bus.shopId = carState.shopId
            bus.shopName = carState.shopName
        }
        KLog.w("bus", GsonUtil.toJson(bus))
        reRefresh()
    }

    @Receive("car_filter_reset")
    fun resetCarState(bus: CarStateBus) {
        // Unlike setCarState, the given object is stored directly. All three setters then restore
        // this list type's role scope, order state, stock state and default sort label.
        this.bus = bus
        setRole()
        setOrderState()
        setStockState()
        reRefresh()
    }

    @Receive("car_sort")
    fun getSort(item: String) {
        // setStockState resets the stock filter and writes the default sort label. The chosen item
        // then overwrites that label in both bus.sortType and sort_text.
        setStockState()
        bus.sortType = item
        KLog.w("sortType", bus.sortType)
        KLog.w("orderColunm", bus.orderColunm)
        KLog.w("orderMode", bus.orderMode)

        sort_text.text = item
        reRefresh()
    }

    /**
     * Any in-flight refresh is cancelled first. A running refresh is finished and restarted after
     * 300 ms so the new filters are fetched. From idle, autoRefresh shows the animation and
     * reaches onRefresh through the listener. Any other state calls onRefresh directly.
     */
    private fun reRefresh() {
        mDisposable?.dispose()

        when (smartRefreshLayout.state) {
            RefreshState.Refreshing -> {
                smartRefreshLayout.finishRefresh(0)
                smartRefreshLayout.postDelayed({ smartRefreshLayout.autoRefresh() }, 300)
            }
            RefreshState.None -> smartRefreshLayout.autoRefresh()
            else -> onRefresh(smartRefreshLayout)
        }
    }

    @Receive("carListApplySuccess")
    fun getApplyCar() {
        onRefresh(smartRefreshLayout)
    }

    override fun useBus(): Boolean {
        return true
    }


    override fun getLayoutRes(): Int =
        R.layout.fragment_warehouse


    /**
     * Values compared against mType. BuyCar matches no branch in this class.
     */
    companion object {
        const val Reject = "reject"
        const val FailWarehouse = "fail_warehouse"
        const val InWarehouse = "in_warehouse"
        const val OutWarehouse = "out_warehouse"
        const val BuyCar = "buy_car"
        const val AlreadyWarehouse = "already_warehouse"
        const val ApplyOutGarage = "apply_out_garage"
        const val ApplyInGarage = "apply_in_garage"
        const val DetectionCar = "detection_car"
    }

}
