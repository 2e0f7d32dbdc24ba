/*
 * Shows a paged list of product orders fetched from the ERP API, where pull-to-refresh reloads
 * page 1 and the adapter's load-more appends later pages. onRefresh and onLoadMoreRequested share
 * mPageIndex and mLoadMoreDisposable: a refresh cancels any pending load-more and resets the page,
 * while load-more advances the page and rolls it back on failure. Tapping a row opens the
 * pre-order screen with that item, and tapping its description title toggles that row's expanded
 * state. initData starts the first refresh after initView has wired the list.
 */
package com.melberix.ewalker.activity.yzproduct

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.yzproduct.YZProductAdapter
import com.melberix.ewalker.bean.WarrantyOrderInfo
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/YZProduct")
class YZProductListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    var mData = ArrayList<YZProductOrderBean>()
    // Lazy so the adapter is built on first use with mData as its initial list.
    private val adapter by lazy { YZProductAdapter(mData) }

    private lateinit var mNoDataView: View
    // Page number getData sends; 1 is the first page, and a refresh always resets to it.
    private var mPageIndex = 1
    // Kept so a refresh can cancel an in-flight load-more whose page would otherwise be appended
    // after the fresh page 1.
    private var mLoadMoreDisposable: Disposable? = null

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setLayoutId(R.layout.title_bar2)
                .setMiddleText("\u8f95\u52a9\u4ea7\u54c1")
                .setRightText("订单管理")
                .setRightClick { ARouter.getInstance().build("/app/yzOrderList").navigation() }
                .create()
    }

    override fun getLayoutRes() = R.layout.activity_smartrefreshlayout

    override fun initView() {
        super.initView()
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.setBackgroundColor(getCompatColor(R.color.main_bg))
        recyclerView.layoutManager = LinearLayoutManager(this)
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        // Tapping the empty view runs the same refresh as pulling down.
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setEmptyView(mNoDataView)
        recyclerView.adapter = adapter
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be resolved.
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(divider)
        adapter.setOnItemClickListener { a, _, i ->
            ARouter.getInstance().build("/app/yzPreOrder")
                    .withObject("data", a.data[i])
                    .navigation()
        }

        adapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.llProductDescTitle -> {
                    // Flips the flag on the item itself, then redraws only that row so the others
                    // keep their state.
                    adapter.data[i].isShowDesc = !adapter.data[i].isShowDesc
                    adapter.notifyItemChanged(i)
                }
            }
        }
    }

    override fun useBus() = true

    override fun initData() {
        smartRefreshLayout.setEnableOverScrollBounce(false)
        smartRefreshLayout.autoRefresh()
    }

    // Cleared on every refresh; no other code shown here writes to it.
    val mSelectedOrder by lazy { ArrayList<WarrantyOrderInfo>() }
    private fun getData(): Observable<ArrayList<YZProductOrderBean>> {
        // The request is disposed when the activity reaches DESTROY, so no callback touches the
        // views after that.
        return ApiFactory.erpApi.getGoodsInfoListForApp(pageIndex = mPageIndex)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 清除所有选择的数据
        mSelectedOrder.clear()
        // Dispose the pending load-more and close its footer before resetting the page; load-more
        // stays disabled until this request ends, so the two never run together.
        mLoadMoreDisposable?.dispose()
        adapter.loadMoreComplete()
        mPageIndex = 1
        adapter.setEnableLoadMore(false)
        getData().subscribe({
            adapter.setNewData(it)
            smartRefreshLayout.finishRefresh(100)
            // Re-enabled on both success and error, so a failed refresh does not leave paging
            // switched off.
            adapter.setEnableLoadMore(true)
        }, {
            adapter.setEnableLoadMore(true)
            smartRefreshLayout.finishRefresh(100)
        })

    }

    override fun onLoadMoreRequested() {
        // Fewer than 15 items counts as a single short page: with 9 items after a refresh, no
        // second page is requested and the footer is hidden.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
        } else {
            // From page 1 this requests page 2, and so on.
            mPageIndex++
            smartRefreshLayout.finishRefresh(0)
            mLoadMoreDisposable = getData().subscribe({
                // An empty page means the server has no more items, so paging ends.
                if (it.isEmpty()) adapter.loadMoreEnd()
                else {
                    adapter.addData(it)
                    adapter.loadMoreComplete()
                }
            }, {
                // Roll back so a retry asks for the same page again, not the one after it.
                mPageIndex--
                adapter.loadMoreFail()
            })
        }
    }
}
