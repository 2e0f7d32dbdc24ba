/*
 * Shows a paged, pull-to-refresh list of detection records loaded from the ERP API, where each row
 * can open a browser page or a valuation screen. A pull refresh resets to page 1 and replaces the
 * adapter's rows, while reaching the list end requests the next page and appends it. Refresh and
 * load-more share mPageIndex, mCurrentCounter and maxCount: refresh raises maxCount to
 * Int.MAX_VALUE, and a page shorter than 15 caps it at the current row count so paging ends. A
 * "car" bus event moves matching rows to state 20, which hides their buttons and shows the pass
 * text.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Detection
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Suppress("DEPRECATION")
@Route(path = "/app/retest")
class CarRetestActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    private val adapter: DetectionAdapter by lazy {
        DetectionAdapter()
    }

    // Page sent by getData; raised before each load-more and lowered again if that request fails.
    private var mPageIndex = 1
    // Row count used to decide whether more pages exist; set to 15 after every refresh, then to
    // the real size after each appended page.
    private var mCurrentCounter = 0
    private var mLoadMoreEndGone = false
    // Load-more stops once mCurrentCounter reaches this value; for pages of 15, 15 and 7 rows, the
    // count becomes 37, 7 < 15 sets maxCount to 37, and the next request ends paging.
    private var maxCount = 0
    private lateinit var mNoDataView: View

    override fun getLayoutRes() = R.layout.activity_smartrefreshlayout

    override fun useBus() = true

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.retest))
                .create()
    }

    override fun initView() {
        smartRefreshLayout.setOnRefreshListener(this)

        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                .apply { setDrawable(ContextCompat.getDrawable(this@CarRetestActivity, R.drawable.divider_ll_grey_h)!!) })
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Inflated without attaching so the adapter can show it as its empty view; tapping it
        // starts a new refresh.
        mNoDataView = this.layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.query_valuation ->
                        ARouter.getInstance().build("/app/browser").withString("title", "车辆估值")
                                .withString("url", "http://m.che300.com/pinggu")
                                .navigation()
                    // Row data is read by position from this activity's adapter, not the
                    // listener's nullable parameter.
                    R.id.detect_valuation ->
                        ARouter.getInstance().build("/app/valuation")
                                .withString("carId", this@CarRetestActivity.adapter.data[position].carId)
                                .withString("detectionId", this@CarRetestActivity.adapter.data[position].detectionId)
                                .navigation()
                }
            }
        }
    }

    override fun initData() {
        smartRefreshLayout.autoRefresh()
    }

    override fun onLoadMoreRequested() {
        // Under 15 rows means the first page was already short, so there is nothing further to
        // fetch and the load-more footer is hidden.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
        } else {
            if (mCurrentCounter >= maxCount) {
                adapter.loadMoreEnd(true)
            } else {
                // Ends any pull refresh immediately so it does not run alongside the page fetch.
                smartRefreshLayout.finishRefresh(0)
                mPageIndex++
                getData().subscribe({
                    adapter.addData(it)
                    mCurrentCounter = adapter.data.size
                    if (it.size < 15) maxCount = mCurrentCounter
                    adapter.loadMoreComplete()
                }) {
                    mPageIndex--
                    adapter.loadMoreFail()
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        // Lets load-more keep fetching until a short page reveals the real total.
        maxCount = Int.MAX_VALUE
        // Blocks load-more while page 1 is reloading, so an append cannot mix with the reset data.
        adapter.setEnableLoadMore(false)
        getData().subscribe({
            if (it.isEmpty()) adapter.setEmptyView(mNoDataView)
            adapter.setNewData(it)
            // Assumes a full first page; a shorter one is still caught by the size check in
            // onLoadMoreRequested.
            mCurrentCounter = 15
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        }) {
            adapter.setEnableLoadMore(true)
            smartRefreshLayout.finishRefresh(100)
        }
    }

    // Reads mPageIndex when called, so callers must set it first; the subscription is tied to this
    // activity's lifecycle.
    private fun getData(): Observable<List<Detection>> {
        return ApiFactory.erpApi
                .detectList(page = mPageIndex)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
    }

    // Delivered through the bus enabled by useBus; only rows whose carId matches are changed, then
    // the whole list is redrawn.
    @Receive("car")
    fun refreshCar(carId: String) {
        adapter.data.forEach {
            if (it.carId == carId) it.detectionState = 20
        }
        adapter.notifyDataSetChanged()
    }

    private class DetectionAdapter : BaseQuickAdapter<Detection, BaseViewHolder>(R.layout.item_detection, listOf()) {
        override fun convert(helper: BaseViewHolder, item: Detection) {
            // The placeholder image shows both while loading and when the URL fails to load.
            GlideApp.with(mContext).load(App.instance.getImageUrl(item.car?.carImageUrl))
                    .error(R.drawable.item_car_placeholder)
                    .placeholder(R.drawable.item_car_placeholder)
                    .centerCrop().into(helper.getView<ImageView>(R.id.item_car_thumbnail))

            helper.setText(R.id.item_car_name, item.car?.carTitle)
                    .setText(R.id.item_car_mileage_time, item.car?.subtitle())
                    .setText(R.id.car_vin, item.car?.carVin)
                    .setText(R.id.item_retail_merchant, item.user?.marketName)
                    .setText(R.id.contact_name, item.user?.userName)
                    .setText(R.id.contact_phone, item.user?.userMobile)
                    .addOnClickListener(R.id.detect_valuation)
                    .addOnClickListener(R.id.query_valuation)
            // State 20 hides both valuation buttons and shows passRetestText; any other state
            // shows the buttons and hides the text.
            if (item.detectionState == 20) {
                helper.setGone(R.id.detect_valuation, false)
                helper.setGone(R.id.query_valuation, false)
                helper.setGone(R.id.passRetestText, true)
            } else {
                helper.setGone(R.id.detect_valuation, true)
                helper.setGone(R.id.query_valuation, true)
                helper.setGone(R.id.passRetestText, false)
            }

        }
    }
}
