/*
 * Shows a paged list of subscribed cars with pull-to-refresh and load-more. The refresh path and
 * the load-more path both call getData, which requests the page held in mPageIndex, 15 items per
 * page. A refresh resets that index to 1 and replaces the list. Load-more increments the index and
 * appends the results, and it rolls the index back if the request fails. The index is the only
 * state the two paths share.
 */
package com.melberix.ewalker

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.adapter.buyCar.BuyCarItemAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseFragment
import com.gg.utils.Utils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_smartrefreshlayout.*

class SubscribeCarFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    companion object {
        fun newInstance() = SubscribeCarFragment()
    }

    // This is the 1-based page number that getData requests. Load-more raises it before a request,
    // a failed request lowers it again, and a refresh sets it back to 1.
    private var mPageIndex = 1
    private val adapter: BuyCarItemAdapter by lazy { BuyCarItemAdapter() }

    override fun getLayoutResId() = R.layout.fragment_smartrefreshlayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        // The click handler assumes every item in adapter.data is a Car, and it reads the item at
        // the clicked position.
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                // Navigation happens only when Utils.isFastClick() returns true. The car's carId
                // is passed to the detail route.
                ARouter.getInstance().build("/app/car/sale/detail")
                        .withString("carId", (adapter.data[position] as Car).carId)
                        .navigation()
            }
        }
        // This triggers onRefresh, which loads the first page. initData is empty, so this call
        // starts the screen's only initial load.
        smartRefreshLayout.autoRefresh()
    }

    fun initData() {

    }

    override fun onLoadMoreRequested() {
        // fewer items than one page means there is nothing more to load
        if (adapter.data.size < 15) {
            // Passing true ends load-more for this list, so no further page requests are made.
            adapter.loadMoreEnd(true)
            return
        }
        // For example, after a full first page of 15 items the index becomes 2. If that request
        // fails, the index returns to 1, so a retry asks for page 2 again.
        mPageIndex++
        smartRefreshLayout.finishRefresh(0)
        getData()
                .subscribe(Consumer { items ->
                    if (items.isEmpty()) adapter.loadMoreEnd() else {
                        adapter.addData(items)
                        adapter.loadMoreComplete()
                    }
                }, Consumer {
                    adapter.loadMoreFail()
                    mPageIndex--
                })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        // Load-more stays off while the first page is loading, so both paths cannot change
        // mPageIndex at once. Both callbacks turn it back on.
        adapter.setEnableLoadMore(false)
        getData()
                .subscribe(Consumer { items ->
                    smartRefreshLayout.finishRefresh(100)
                    // The list is replaced only on success. On error, the previously shown items
                    // remain.
                    adapter.setNewData(items)
                    adapter.setEnableLoadMore(true)
                }, Consumer {
                    smartRefreshLayout.finishRefresh(100)
                    adapter.setEnableLoadMore(true)
                })
    }

    private fun getData(): Observable<List<Car>> {
        // The page size of 15 must match the threshold in onLoadMoreRequested. The request stops
        // being observed when the fragment is destroyed.
        return ApiFactory.getErpApi().getSubscribeCarList(pageIndex = mPageIndex, pageSize = 15)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
    }
}
