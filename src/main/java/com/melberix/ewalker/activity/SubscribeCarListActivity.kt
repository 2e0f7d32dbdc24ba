/*
 * Shows a paged list of subscribed cars with pull-to-refresh and load-more, and opens a car's sale
 * detail when a row is tapped. initView wires the refresh layout and adapter, then calls
 * autoRefresh, which runs onRefresh for the first page. onRefresh resets mPageIndex to 1 and
 * replaces the list, while onLoadMoreRequested advances mPageIndex and appends. Both fetch through
 * getData, which reads mPageIndex when it is called, so the index must be set before each request.
 */
package com.melberix.ewalker.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.buyCar.BuyCarItemAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/subscribe/car/list")
class SubscribeCarListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.subscribe_car_source))
                .create()
    }

    private val adapter: BuyCarItemAdapter by lazy { BuyCarItemAdapter() }

    override fun initView() {
        smartRefreshLayout.setOnRefreshListener(this)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@SubscribeCarListActivity)
            this@SubscribeCarListActivity.adapter.setOnLoadMoreListener(this@SubscribeCarListActivity, recyclerView)
            adapter = this@SubscribeCarListActivity.adapter
            this@SubscribeCarListActivity.adapter.setOnItemClickListener { _, _, position ->
                if (Utils.isFastClick())
                    ARouter.getInstance().build("/app/car/sale/detail")
                        .withString("carId", this@SubscribeCarListActivity.adapter.data[position].carId)
                        .navigation()
            }
        }
        // This starts the refresh that fires onRefresh, which loads page 1.
        smartRefreshLayout.autoRefresh()
    }

    override fun initArguments() {
    }

    // One-based page sent to the server; only onRefresh and onLoadMoreRequested change it.
    private var mPageIndex = 1
    override fun initData() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    override fun onLoadMoreRequested() {
        // The list starts with a single page of up to 15 items, so fewer than 15 means there is no
        // next page. For example, 12 items ends loading at once, without a request.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
        } else {
            // Incremented before the request; the error handler decrements it so a retry asks for
            // the same page. For example, if page 2 fails, the index returns to 1 and the next
            // attempt requests 2 again.
            mPageIndex++
            smartRefreshLayout.finishRefresh(0)
            getData().subscribe({
                // An empty page ends paging; otherwise rows are appended and more can be
                // requested.
                if (it.isEmpty()) adapter.loadMoreEnd() else {
                    adapter.addData(it)
                    adapter.loadMoreComplete()
                }
            }, { adapter.loadMoreFail();mPageIndex-- })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        // Load-more stays off until the page-1 request finishes, so a load-more cannot move
        // mPageIndex in the middle of a refresh.
        adapter.setEnableLoadMore(false)
        getData().subscribe({
            smartRefreshLayout.finishRefresh(100)
            // Replaces all rows, dropping any pages appended before.
            adapter.setNewData(it)
            adapter.setEnableLoadMore(true)
        }, { smartRefreshLayout.finishRefresh(100);adapter.setEnableLoadMore(true) })
    }


    // The page size of 15 must match the threshold in onLoadMoreRequested.
    private fun getData(): Observable<List<Car>> {
        return ApiFactory.erpApi.getSubscribeCarList(pageIndex = mPageIndex, pageSize = 15)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
    }
}
