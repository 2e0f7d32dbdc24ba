/*
 * Shows the user's warranty orders as a paged list that supports both pull-to-refresh and
 * load-more at the list's end. initData starts an automatic refresh, so the first page goes
 * through onRefresh just as a manual pull does. onRefresh fetches page 1 through getData and
 * replaces the list, while onLoadMoreRequested fetches the next page and appends it. Both share
 * mPageIndex, and a refresh cancels any load-more still in flight. Tapping an order opens its
 * detail page by orderId, and the title bar leads to the billing list.
 */
package com.melberix.ewalker.activity.warranty

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.warranty.WarrantyOrderAdapter
import com.melberix.ewalker.bean.WarrantyOrderInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/my/order")
class MyOrderActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    // Page number sent to the server: reset to 1 on refresh, raised before each load-more request,
    // and lowered again on failure so a retry asks for the same page.
    private var mPageIndex = 1
    // Kept so that a refresh can dispose a pending load-more, whose page would otherwise be
    // appended to the freshly reset list.
    private var mLoadMoreDisposable: Disposable? = null
    private lateinit var mNoDataView: View
    var mData = arrayListOf<WarrantyOrderInfo>()
    private val adapter: WarrantyOrderAdapter by lazy {
        WarrantyOrderAdapter(mData)
    }

    override fun getLayoutRes() = R.layout.activity_smartrefreshlayout

    override fun useBus(): Boolean {
        return true
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.my_order))
                .setRightText("开票")
                .setRightClick { ARouter.getInstance().build("/app/warranty/billingList").navigation() }
                .create()
    }

    override fun initView() {
        super.initView()
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)
        itemDecoration.setDrawable(drawable!!)
        recyclerView.addItemDecoration(itemDecoration)
        // Inflated once, with recyclerView supplying layout params but not attached; the adapter
        // receives it only when a refresh returns an empty list.
        mNoDataView = layoutInflater.inflate(R.layout.layout_order_empty, recyclerView, false)
        // The purchase button replaces this screen instead of stacking on top of it.
        mNoDataView.findViewById<TextView>(R.id.tvBuy).setOnClickListener {
            ARouter.getInstance().build("/app/buyNow").navigation()
            finish()
        }
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance()
                    .build("/warranty/detail")
                    .withString("orderId", (adapter.data[position] as WarrantyOrderInfo).orderId)
                    .navigation()
        }
    }


    override fun initData() {
        smartRefreshLayout.setEnableOverScrollBounce(false)
        smartRefreshLayout.autoRefresh()
    }

    // Errors pass through Composers.handleError, the request runs on the IO scheduler, and results
    // arrive on the main thread. The DESTROY binding ends the stream, so no callback touches the
    // views of a destroyed activity.
    private fun getData(): Observable<ArrayList<WarrantyOrderInfo>> {
        return ApiFactory.getErpApi()
                .selectOrderVoucherList(pageIndex = mPageIndex)
                .compose(Composers.handleError())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Paging is stopped and disabled while page 1 loads. It is re-enabled in both the success
        // and error branches.
        mLoadMoreDisposable?.dispose()
        adapter.loadMoreComplete()
        mPageIndex = 1
        adapter.setEnableLoadMore(false)
        getData().subscribe({
            if (it.isEmpty()) {
                adapter.setEmptyView(mNoDataView)
            }
            // Replaces rather than appends, so earlier pages vanish once a refresh succeeds.
            adapter.setNewData(it)
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        }, {
            adapter.setEnableLoadMore(true)
            smartRefreshLayout.finishRefresh(100)
        })
    }

    override fun onLoadMoreRequested() {
        // If page 1 returned 12 items, paging ends here without a request; with 15 or more, page 2
        // is requested.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            return
        }
        mPageIndex++
        smartRefreshLayout.finishRefresh(0)
        mLoadMoreDisposable = getData().subscribe({
            // An empty page marks the end of the data, while a non-empty one is appended and
            // paging stays open.
            if (it.isEmpty()) {
                adapter!!.loadMoreEnd()

            } else {
                adapter!!.addData(it)
                adapter!!.loadMoreComplete()
            }

        }, {
            mPageIndex--
            adapter.loadMoreFail()
        })
    }
}
