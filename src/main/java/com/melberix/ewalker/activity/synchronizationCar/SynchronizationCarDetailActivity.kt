/*
 * Shows a paged list of one channel's cars on two tabs, which map to sync states 1 and 2 sent to
 * marketSyncList. Tab changes, pull-to-refresh, load-more and the "carDetailRefresh" event all
 * reach getData, which sets pageNO and calls refreshSynchronizationCar. Each response either
 * replaces or extends both the adapter data and the cache list for the current state. Tapping a
 * row's cancelSync view loads that car and opens the car edit screen.
 */
package com.melberix.ewalker.activity.synchronizationCar

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.synchronizationCar.SynchronizationCarAdapter
import com.melberix.ewalker.bean.synchronizationCar.SynDetailBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.material.tabs.TabLayout
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.constant.RefreshState

import kotlinx.android.synthetic.main.activity_synchronization_car_detail.*

@Route(path = "/app/carSource/detail")
class SynchronizationCarDetailActivity : BaseActivity() {

    // The ARouter injector writes this from the "channel" extra. If it is null or blank, every
    // list request stops with a toast.
    @JvmField
    var channelId: String? = null
    // Holds the loaded rows for state 1 and is shown at once when that tab is chosen. It stays
    // null until the first refresh succeeds, so earlier load-more pages are not cached.
    private var syncList: ArrayList<SynDetailBean>? = null
    private var unSyncList: ArrayList<SynDetailBean>? = null
    private val adapter: SynchronizationCarAdapter by lazy { SynchronizationCarAdapter() }
    private var pageNO: Int = 1
    // Set to 1 for tab position 0 and to 2 for any other tab.
    private var syncState: Int = 1
    private lateinit var mNoDataView: View

    override fun getLayoutRes(): Int = R.layout.activity_synchronization_car_detail

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.text_synchronization_car_detail))
                .create()
    }

    override fun initData() {
        super.initData()

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                if(tab.position == 0) { //待同步
                    tvUnSynchronizationTip.visibility = View.VISIBLE
                    syncState = 1
                    // Shows the cached rows for the chosen tab straight away, then reRefresh
                    // reloads page 1 for the new state.
                    adapter.setSyncState(true, syncList ?: arrayListOf())
                }else {
                    tvUnSynchronizationTip.visibility = View.GONE
                    syncState = 2
                    adapter.setSyncState(false, unSyncList ?: arrayListOf())
                }
                reRefresh()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@SynchronizationCarDetailActivity,R.drawable.divider_ll_grey_h)!!)
        })

        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cancelSync) {
                //车辆编辑
                getCarDetails(position)
            }
        }
        // Inflated once and set as the adapter's empty view after every response. Tapping it
        // starts a refresh.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener({ getData(false) }, recyclerView)

        smartRefreshLayout.setOnRefreshListener {
            getData(refresh = true)
        }
        smartRefreshLayout.autoRefresh()
    }

    /**
     * 重新刷新效果
     */
    private fun reRefresh() {
        // Every branch leads to getData(true). A running refresh is finished and restarted 300 ms
        // later, so the header shows a new pull. From idle, autoRefresh fires the refresh
        // listener. In any other state, the data is requested directly.
        when (smartRefreshLayout?.state) {
            RefreshState.Refreshing -> {
                smartRefreshLayout.finishRefresh(0)
                smartRefreshLayout.postDelayed({
                    smartRefreshLayout.autoRefresh()
                }, 300)
            }
            RefreshState.None -> {
                smartRefreshLayout.autoRefresh()
            }

            else -> getData(true)
        }
    }

    /**
     * 跳转至车辆编辑
     */
    private fun getCarDetails(position: Int) {
        LoadUtils.show(this)
        // position indexes the adapter's current data, so it refers to the tab on screen. carId is
        // null when the row has no car.
        val carId = adapter.data[position].car?.carId
        ApiFactory.getErpApi().carDetail(carId, 2)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    ARouter.getInstance().build("/app/car/entry/first")
                            .withString("type", "车辆编辑")
                            .withString("title", getString(R.string.car_edit))
                            .withParcelable("car", it)
                            .navigation()
                    LoadUtils.hidden()
                }, {
                    LoadUtils.hidden()
                })
    }

    @Receive("carDetailRefresh")
    fun refreshList() {
        reRefresh()
    }

    /**
     * 重新获取数据
     */
    private fun getData(refresh: Boolean) {
        // Load-more moves to the next page and closes any refresh header. A refresh restarts at
        // page 1.
        if (!refresh) {
            pageNO++
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageNO = 1
        }

        refreshSynchronizationCar(refresh)
    }

    /**
     * 刷新同步车辆列表
     */
    private fun refreshSynchronizationCar(refresh: Boolean) {
        if(channelId.isNullOrBlank()){
            toast("参数错误")
            return
        }
        // Captures the state this request was made for. If the tab changes before the reply, both
        // callbacks return early, so the old state's rows never reach the adapter or the other
        // tab's cache.
        val requestState = syncState
        ApiFactory.getErpApi().marketSyncList(channelId!!, pageNO, syncState = syncState)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    if (requestState != syncState) return@subscribe
                    smartRefreshLayout.finishRefresh(100)
                    // A refresh replaces the state's cache with a copy of the page and resets the
                    // adapter. A load-more appends to both.
                    if (refresh) {
                        if(syncState == 1) {
                            syncList = ArrayList(it)
                        }else if(syncState == 2) {
                            unSyncList = ArrayList(it)
                        }
                        adapter.setNewData(it)
                    } else {
                        if(syncState == 1) {
                            syncList?.addAll(it)
                        }else if(syncState == 2) {
                            unSyncList?.addAll(it)
                        }
                        adapter.addData(it)
                    }

                    // A page with fewer than 15 rows counts as the last one. For example, 12 rows
                    // ends load-more, while 15 rows leaves it open.
                    if (it.size < 15) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }
                    adapter.setEmptyView(mNoDataView)
                }, {
                    if (requestState != syncState) return@subscribe
                    // Undoes the increment from getData after a failed load-more. For example, if
                    // page 3 fails, pageNO returns to 2, so the next load-more asks for page 3
                    // again.
                    if (!refresh) {
                        pageNO--
                        adapter.loadMoreFail()
                    }
                    adapter.setEmptyView(mNoDataView)
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    override fun useBus(): Boolean {
        return true
    }
}
