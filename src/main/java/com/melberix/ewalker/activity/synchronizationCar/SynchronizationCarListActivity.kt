/*
 * Shows market channels from the ERP API in a two-column paged grid. Pull-to-refresh reloads page
 * one, and reaching the list end appends the next page. getData moves the shared pageNO counter,
 * refreshSynchronizationCar requests that page and steps it back when a load-more fails. initData
 * must run before any fetch, because the result callbacks assign the mNoDataView it inflates.
 */
package com.melberix.ewalker.activity.synchronizationCar

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.synchronizationCar.SynchronizationChannelAdapter
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.view.GridItemDecoration
import com.gg.baselibrary.BaseActivity
import com.gg.utils.dip2px
import com.gg.utils.getCompatColor
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/carSource")
class SynchronizationCarListActivity : BaseActivity() {

    private val adapter: SynchronizationChannelAdapter by lazy { SynchronizationChannelAdapter() }

    override fun getLayoutRes() = R.layout.activity_smartrefreshlayout

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.text_synchronization_car)).create()
    }

    override fun initData() {
        super.initData()

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(GridItemDecoration(dip2px(16), getCompatColor(R.color.transparent)))
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                .build("/app/carSource/detail")
                .withString("channel", adapter.data[position].mappingChannelId)
                .navigation()
        }
        // The empty view is inflated against recyclerView without being attached, and tapping it
        // starts a fresh refresh.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener({
            getData(false)
        }, recyclerView)
        smartRefreshLayout.setOnRefreshListener {
            getData(true)
        }
        // autoRefresh fires the refresh listener, so the first page also loads through
        // getData(true).
        smartRefreshLayout.autoRefresh()

    }

    private var pageNO = 1
    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            // Load-more advances the page before requesting it, and finishRefresh(0) closes any
            // open refresh indicator at once.
            pageNO += 1
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageNO = 1
        }
        refreshSynchronizationCar(isRefresh)
    }

    private fun refreshSynchronizationCar(isRefresh: Boolean) {
        ApiFactory.erpApi.marketChannels(pageNO)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                smartRefreshLayout.finishRefresh(100)
                if (isRefresh) adapter.setNewData(it) else adapter.addData(it)
                // fewer than a full page of 15 means there is nothing more to load
                if (it.size < 15) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
                // The empty view is assigned only in the callbacks, so it can appear only after a
                // response or error.
                adapter.emptyView = mNoDataView
            }, {
                // A failed load-more undoes the increment. For example, if page 3 fails, pageNO
                // returns to 2, so the next attempt asks for 3 again. A failed refresh leaves
                // pageNO at 1.
                if (!isRefresh) {
                    pageNO -= 1
                    adapter.loadMoreFail()
                }
                adapter.emptyView = mNoDataView
                smartRefreshLayout.finishRefresh(100)
            })
    }

    private lateinit var mNoDataView: View


    override fun onStart() {
        super.onStart()
        // onStart and onDestroy report the same event key, opening and closing one tracked
        // session.
        App.instance.userEventUtil.onStart("cytb_taobao")
    }

    override fun onDestroy() {
        super.onDestroy()
        App.instance.userEventUtil.onDestory("cytb_taobao")
    }
}
