/*
 * Shows a paged, pull-to-refresh list of repair-plan cars, filtered by the fields of one shared
 * CarStateBus that every request reads. Filters come from several places: the six-character VIN
 * search in the title bar, a drop-down popup with three single-choice checkbox groups, and the
 * @Receive handlers for brand/series and staff. Every filter change goes through reRefresh, which
 * cancels the pending request and starts a first-page load again, while load-more appends later
 * pages. The popup is built once in initView, its checkboxes are rebuilt from the bus each time it
 * opens, and only its confirm button writes them back into the bus.
 */
package com.melberix.ewalker.activity.carServicing

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.carServicing.CarServicingListAdapter
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.view.MultipleCheckedTextView
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.zyyoona7.popup.EasyPopup
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_car_servicing_list.*

@Route(path = "/app/carPrepare")
class CarServicingListActivity : BaseActivity() {
    // Page number for the next request: reset to 1 on refresh, raised by one per load-more, and
    // lowered again if that load-more fails.
    var pageIndex = 1
    val adapter by lazy { CarServicingListAdapter() }
    lateinit var mNoDataView: View
    // Holds every active filter passed to getRepairPlanCarList; a null field means that filter is
    // not applied.
    var carStateBus = CarStateBus()
    // Set in initView when the user has at least one role and the current roleId is 40; it
    // controls the staff picker options and the default operator filter.
    var isManager = false
    // Each of these three listeners serves one checkbox group, so a tap clears that group and then
    // applies the tapped box's new state, keeping at most one box checked per group.
    private val servicingStateListener = object : MultipleCheckedTextView.OnCheckedChangeListener {
        override fun onCheckedChange(isChecked: Boolean, multipleCheckedTextView: MultipleCheckedTextView) {
            resetServicingMtvState(isChecked, multipleCheckedTextView)
        }
    }
    private val repairStateListener = object : MultipleCheckedTextView.OnCheckedChangeListener {
        override fun onCheckedChange(isChecked: Boolean, multipleCheckedTextView: MultipleCheckedTextView) {
            resetRepairMtvState(isChecked, multipleCheckedTextView)
        }
    }
    private val carStockStateListener = object : MultipleCheckedTextView.OnCheckedChangeListener {
        override fun onCheckedChange(isChecked: Boolean, multipleCheckedTextView: MultipleCheckedTextView) {
            resetStockMtvState(isChecked, multipleCheckedTextView)
        }
    }
    override fun initTitle() {
        SearchNavigationBar.Builder(this@CarServicingListActivity)
                .setHint("请输入VIN码后6位进行查询")
                .setUpper(true)
                .setMaxLength(6)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setDigits(getString(R.string.digit_vin))
                .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                    override fun textChange(it: String?) {
                        // A null text gives a null length, which matches no branch, so the filters
                        // stay unchanged.
                        val integer = it?.length
                        when (integer) {
                            0 -> {
                                carStateBus.carVin6 = null
                                reRefresh()
                            }
                            in 1..5 -> {
                            }
                            6 ->{
                                carStateBus.carVin6 = it
                                reRefresh()
                            }
                        }

                    }
                }).setLeftClickListener(View.OnClickListener {
                    onBackPressed()
                })
                .create()
    }

    override fun initView() {
        // The refresh listener is the single route into a first-page load: autoRefresh() in
        // reRefresh and in the empty-view click both end up calling getData(true).
        smartRefreshLayout.setOnRefreshListener {
            getData(true)
        }
        //初始化列表
        recyclerView.layoutManager = LinearLayoutManager(this@CarServicingListActivity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(
                this@CarServicingListActivity,
                DividerItemDecoration.VERTICAL).apply {
            val divider = ContextCompat.getDrawable(
                    this@CarServicingListActivity,
                    R.drawable.divider_ll_grey_h
            )
            setDrawable(divider!!)
        })

        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/carService/detail")
                    .withObject("data", adapter.data[position])
                    .navigation()
        }
        // Inflated against recyclerView without attaching it, so the layout params come from the
        // parent; the adapter shows it only once it is set as emptyView after a load.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        adapter.setEnableLoadMore(true)
        // Called by the adapter when the list is scrolled to its end, unless loadMoreEnd has been
        // signalled for the current filter set.
        adapter.setOnLoadMoreListener({
            getData(false)
        }, recyclerView)
        //初始化弹窗
        tvState.setOnClickListener {
            initStatePopWindow(true)
        }
        tvBrand.setOnClickListener {
            //选择品牌车系
            ARouter.getInstance().build("/app/brand")
                    .withString("type", "Type_Car_Servicing")
                    .withInt("brandId", carStateBus.brandId ?: 0)
                    .withInt("seriesId", carStateBus.seriesId ?: 0)
                    .navigation()
        }
        tvPreparePerson.setOnClickListener {
            //选择整备专员
            ARouter.getInstance().build("/app/staff/list")
                    .withString("title", "整备专员")
                    .withBoolean("onlyShowSelf", !isManager)
                    .withBoolean("add_all", isManager)
                    .withString("staff_id", carStateBus.planCarOperator ?: "")
                    .withString("shopId", App.instance.user?.shopIdOfShopRole ?: "")
                    .navigation()
        }


        // Elvis binds tighter than >= and ==, so this reads as (size ?: 0) >= 1 && (roleId ?: 0)
        // == 40; a null user gives false.
        isManager = (App.instance.user?.roleList?.size ?: 0 >= 1)
                && App.instance.user?.currentRole?.roleId ?: 0 == 40


        // A non-manager's list starts filtered to their own userId, while a manager starts with no
        // operator filter.
        carStateBus.planCarOperator = if (isManager) {
            null
        } else {
            App.instance.user?.userId
        }
        //车辆状态 -1-无需整备；0-待整备；2-已完成；1-整备中；null-全部
        initStatePopWindow(false)

    }

    private lateinit var mStatePop: EasyPopup
    lateinit var popContentView: View
    // Creates the popup only once, guarded by isInitialized; later calls only show it when isShow
    // is true.
    private fun initStatePopWindow(isShow: Boolean) {
        if (!::mStatePop.isInitialized) {
            // Width -1 makes the content match the parent's width, and dimming is applied to
            // recyclerView rather than the whole window.
            mStatePop = EasyPopup.create()
                    .setContext(this)
                    .setContentView(R.layout.pop_car_prepare_state, -1, WRAP_CONTENT)
                    .setAnimationStyle(R.style.TopPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setDimView(recyclerView)
                    .apply()



            popContentView = mStatePop.contentView
            initPopListener()
        }
        when (isShow) {
            true -> {
                // The checkboxes are rebuilt from carStateBus before each show, so choices left
                // unconfirmed after Cancel are dropped the next time the popup opens.
                setStatePopViewState()
                mStatePop.showAsDropDown(tvState)
            }
            false -> {
            }
        }
    }

    // Clears each group, then checks the box that matches the stored value; a null value leaves
    // the whole group unchecked, which stands for "all" per the status codes listed in initView.
    private fun setStatePopViewState() {
        //setServicingMtvChecked
        resetServicingMtvState(false, null)
        when (carStateBus.planCarStatus) {
            0 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvWaitServicing).setChecked(true)
            1 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvInServicing).setChecked(true)
            2 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFinishServicing).setChecked(true)
            -1 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvNoServicing).setChecked(true)
        }
        //setRepairChecked
        resetRepairMtvState(false, null)
        // planCarFirst 1 maps to mtvFirstRepair and 2 to mtvSecondRepair; any other value leaves
        // both unchecked.
        when (carStateBus.planCarFirst) {
            1 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFirstRepair).setChecked(true)
            2 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvSecondRepair).setChecked(true)
        }
        //setStockChecked
        resetStockMtvState(false, null)
        // Stock values map as 20 to mtvInWarehouse, 10 to mtvApplyInWarehouse, 0 to
        // mtvFailInWarehouse and 40 to mtvOutWarehouse, the same codes that resolveState writes
        // back.
        when (carStateBus.carStockState) {
            20 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvInWarehouse).setChecked(true)
            10 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvApplyInWarehouse).setChecked(true)
            0 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFailInWarehouse).setChecked(true)
            40 -> popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvOutWarehouse).setChecked(true)
        }
    }

    private fun initPopListener() {
        popContentView.findViewById<TextView>(R.id.carStatePopCancel).setOnClickListener {
            mStatePop.dismiss()
        }
        // The filters must be written into the bus before reRefresh, because the request reads
        // carStateBus when it is built.
        popContentView.findViewById<TextView>(R.id.carStatePopConfirm).setOnClickListener {
            resolveState()
            reRefresh()
            mStatePop.dismiss()
        }
        initServicingStateListener()
        initRepairStateListener()
        initCarStockStateListener()
    }

    // The reverse of setStatePopViewState: each group's checked box becomes its code, and no
    // checked box becomes null. The first match in each when wins, but the group listeners keep
    // only one box checked.
    private fun resolveState() {
        //设置整备状态
        when {
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvWaitServicing).getIsChecked() -> {
                carStateBus.planCarStatus = 0
            }
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFinishServicing).getIsChecked() -> {
                carStateBus.planCarStatus = 2
            }
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvInServicing).getIsChecked() -> {
                carStateBus.planCarStatus = 1
            }
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvNoServicing).getIsChecked() -> {
                carStateBus.planCarStatus = -1
            }
            else -> {
                carStateBus.planCarStatus = null
            }
        }
        //设置整备阶段
        when {
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFirstRepair).getIsChecked() -> {
                carStateBus.planCarFirst = 1
            }
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvSecondRepair).getIsChecked() -> {
                carStateBus.planCarFirst = 2
            }
            else -> {
                carStateBus.planCarFirst = null
            }
        }
        //设置在库车状态
        when {
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvInWarehouse).getIsChecked() -> {
                carStateBus.carStockState = 20
            }
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvOutWarehouse).getIsChecked() -> {
                carStateBus.carStockState = 40
            }
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvApplyInWarehouse).getIsChecked() -> {
                carStateBus.carStockState = 10
            }
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFailInWarehouse).getIsChecked() -> {
                carStateBus.carStockState = 0
            }
            else -> {
                carStateBus.carStockState = null
            }
        }
    }

    private fun initServicingStateListener() {
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvWaitServicing)
                .setOnCheckedChangeListener(servicingStateListener)
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFinishServicing)
                .setOnCheckedChangeListener(servicingStateListener)
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvInServicing)
                .setOnCheckedChangeListener(servicingStateListener)
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvNoServicing)
                .setOnCheckedChangeListener(servicingStateListener)
    }

    private fun initRepairStateListener() {
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFirstRepair)
                .setOnCheckedChangeListener(repairStateListener)
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvSecondRepair)
                .setOnCheckedChangeListener(repairStateListener)
    }

    private fun initCarStockStateListener() {
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvInWarehouse)
                .setOnCheckedChangeListener(carStockStateListener)
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvApplyInWarehouse)
                .setOnCheckedChangeListener(carStockStateListener)
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFailInWarehouse)
                .setOnCheckedChangeListener(carStockStateListener)
        popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvOutWarehouse)
                .setOnCheckedChangeListener(carStockStateListener)
    }

    // Guarded by isInitialized because popContentView is assigned only after the popup is created.
    // A null view, as passed from setStatePopViewState, just clears the group; for example,
    // tapping mtvInServicing while mtvWaitServicing is checked clears all four and then checks
    // mtvInServicing.
    private fun resetServicingMtvState(isChecked: Boolean, multipleCheckedTextView: MultipleCheckedTextView?) {
        if (::mStatePop.isInitialized) {
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvNoServicing).setChecked(false)
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvInServicing).setChecked(false)
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFinishServicing).setChecked(false)
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvWaitServicing).setChecked(false)
            multipleCheckedTextView?.setChecked(isChecked)
        }
    }

    private fun resetStockMtvState(isChecked: Boolean, multipleCheckedTextView: MultipleCheckedTextView?) {
        if (::mStatePop.isInitialized) {
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvOutWarehouse).setChecked(false)
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvInWarehouse).setChecked(false)
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFailInWarehouse).setChecked(false)
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvApplyInWarehouse).setChecked(false)
            multipleCheckedTextView?.setChecked(isChecked)
        }
    }

    private fun resetRepairMtvState(isChecked: Boolean, multipleCheckedTextView: MultipleCheckedTextView?) {
        if (::mStatePop.isInitialized) {
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvFirstRepair).setChecked(false)
            popContentView.findViewById<MultipleCheckedTextView>(R.id.mtvSecondRepair).setChecked(false)
            multipleCheckedTextView?.setChecked(isChecked)
        }
    }

    // For load-more, any refresh animation still running is finished at once; for example, from
    // page 2 a load-more requests page 3.
    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            pageIndex++
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageIndex = 1
        }
        getPrepareList(isRefresh)
    }

    // Holds the running request so that a new request or reRefresh can dispose it, which stops a
    // stale response from overwriting the list for newer filters.
    var mDisposable: Disposable? = null
    private fun getPrepareList(isRefresh: Boolean) {
        // Closes any pending load-more footer before the new first page replaces the data.
        if (isRefresh) adapter.loadMoreComplete()
        mDisposable?.dispose()
        mDisposable = ApiFactory.erpApi.getRepairPlanCarList(
                carBrandId = carStateBus.brandId,
                carStockState = carStateBus.carStockState,
                carVin6 = carStateBus.carVin6,
                pageNum = pageIndex,
                planCarFirst = carStateBus.planCarFirst,
                planCarOperator = carStateBus.planCarOperator,
                planCarStatus = carStateBus.planCarStatus,
                planCarSeries = carStateBus.seriesId
        ).compose(Composers.handleError()).compose(bindToLifecycle())
                .subscribe({
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh(100)
                        adapter.setNewData(it)
                    } else {
                        adapter.addData(it)
                    }
                    // Pages appear to hold 15 items: a full page of 15 keeps load-more enabled,
                    // while a short page, such as 7 items, ends it and hides the footer.
                    if (it.size < 15) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
                    if (adapter.data.isEmpty()) adapter.emptyView = mNoDataView
                }, {
                    // Undoing the increment from getData lets the next load-more request the same
                    // page again; a failed refresh keeps pageIndex at 1.
                    if (!isRefresh) {
                        pageIndex--
                        adapter.loadMoreFail()
                    }
                    // On any error the empty view is set, so it appears if the list holds no data.
                    adapter.emptyView = mNoDataView
                    smartRefreshLayout.finishRefresh(100)
                    LoadUtils.hidden()
                })
    }

    // Zero or null brand and series ids are stored as null, so the request carries no brand or
    // series filter.
    @Receive("carServicingBrandIdSeriesId")
    fun getSeriesId(bus: CarStateBus) {
        carStateBus.brandId = if (isNullOrZero(bus.brandId)) {
            null
        } else {
            bus.brandId
        }
        carStateBus.seriesId = if (isNullOrZero(bus.seriesId)) {
            null
        } else {
            bus.seriesId
        }
        reRefresh()
    }

    @Receive("user")
    fun setUsers(user: User) {
        // A null or empty userId clears the operator filter.
        carStateBus.planCarOperator = if (user.userId.isNullOrEmpty()) {
            null
        } else {
            user.userId
        }
        reRefresh()
    }

    // Cancels the running request, then restarts a first-page load that fits the layout's state.
    // While refreshing, the refresh is finished and autoRefresh is posted 300 ms later; when idle,
    // autoRefresh is called and runs the refresh listener; in any other state, getData(true) is
    // called directly.
    private fun reRefresh() {
        mDisposable?.dispose()
        when {
            smartRefreshLayout.state == RefreshState.Refreshing -> {
                smartRefreshLayout.finishRefresh(0)
                smartRefreshLayout.postDelayed({ smartRefreshLayout.autoRefresh() }, 300)
            }
            smartRefreshLayout.state == RefreshState.None -> {
                smartRefreshLayout.autoRefresh()
            }
            else -> {
                getData(true)
            }
        }
    }

    // This layout supplies the smartRefreshLayout, recyclerView, tvState, tvBrand and
    // tvPreparePerson views that are reached through the synthetic import.
    override fun getLayoutRes() = R.layout.activity_car_servicing_list

    override fun useBus() = true
}
