/*
 * Shows a pull-to-refresh, paged list of product orders fetched from the ERP API. A refresh (pull,
 * empty-view tap or bus event) resets to page 1 and replaces the list. Scrolling to the end
 * fetches the next page and appends it. Both paths share mPageIndex and the adapter data, and a
 * refresh disposes any pending page request so a stale page is not appended after the reset.
 * Tapping an item opens its detail or payment screen by order id, and tapping its title row
 * toggles its description.
 */
package com.melberix.ewalker.activity.yzproduct

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.yzproduct.YZOrderAdapter
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/yzOrderList")
class YZOrderListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {


    private lateinit var mNoDataView: View

    // Page that getData requests. It starts at 1, is reset by onRefresh, is raised before each
    // load-more and is lowered again if that request fails.
    private var mPageIndex = 1
    // Kept so onRefresh can cancel an unfinished load-more before resetting the page.
    private var mLoadMoreDisposable: Disposable? = null
    var mData = arrayListOf<YZProductOrderBean>()
    private val adapter by lazy {
        YZOrderAdapter(mData)
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setLayoutId(R.layout.title_bar2)
                .setMiddleText("订单管理")
                .setRightClick {
                }
                .create()
    }

    override fun initView() {
        super.initView()
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.setBackgroundColor(getCompatColor(R.color.main_bg))
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Inflated against the list for layout params but not attached. The adapter shows it while
        // data is empty, and a tap retries through autoRefresh.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView as ViewGroup, false)
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
        adapter.emptyView = mNoDataView
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@YZOrderListActivity, R.drawable.divider_ll_grey_h)!!)
        })
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.llProductDescTitle -> {
                    // 展开
                    val bean = adapter.data[position]
                    // The flag lives on the bean, so the expanded state survives rebinding, and
                    // only this row is redrawn.
                    bean.isShowDesc = !bean.isShowDesc
                    adapter.notifyItemChanged(position)
                }
                R.id.tvPay -> {
                    // 付款 立即付款
                    ARouter.getInstance().build("/app/yzProductPay")
                            .withString("orderId", adapter.data[position].orderId).navigation()
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/yzOrderDetail")
                    .withString("orderId", adapter.data[position].orderId)
                    .navigation()
        }
    }

    // Any of these three bus events reloads from page 1. This depends on useBus returning true.
    @Receive("wxPaySuccessEvent", "yzOrderdetailRefresh", "closeYzPrePayActivity")
    fun refresh() {
        smartRefreshLayout.autoRefresh()
    }

    override fun initData() {
        smartRefreshLayout.setEnableOverScrollBounce(false)
        smartRefreshLayout.autoRefresh()
    }

    // mPageIndex is read when this is called, so callers set the page first. Errors pass through
    // handleError, and the stream is dropped on DESTROY.
    private fun getData(): Observable<ArrayList<YZProductOrderBean>> {
        return ApiFactory.getErpApi()
                .getGoodsOrderList(page = mPageIndex)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        mLoadMoreDisposable?.dispose()
        adapter.loadMoreComplete()
        mPageIndex = 1
        // Load-more stays off until page 1 arrives, so it cannot fire against the old list.
        adapter.setEnableLoadMore(false)
        getData().subscribe({ list ->
            if (list.isEmpty()) {
                adapter.emptyView = mNoDataView
            }
            adapter.setNewData(list)
            smartRefreshLayout.finishRefresh(100)
            // Load-more is turned back on in both the success and error branches, so a failed
            // refresh does not leave paging disabled.
            adapter.setEnableLoadMore(true)

        }) {
            adapter.setEnableLoadMore(true)
            smartRefreshLayout.finishRefresh(100)
        }
    }


    override fun onLoadMoreRequested() {
        // With fewer than 15 rows, load-more ends without a request. For example, a first page of
        // 12 rows stops here, while 15 rows asks for page 2.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
        } else {
            mPageIndex++
            smartRefreshLayout.finishRefresh(0)
            mLoadMoreDisposable = getData().subscribe({ list ->
                if (list.isEmpty()) {
                    // An empty page marks the end, and no further load-more is triggered.
                    adapter.loadMoreEnd()
                } else {
                    adapter.addData(list)
                    adapter.loadMoreComplete()
                }
            }) {
                // Undoes the increment so the next attempt requests the same page again.
                mPageIndex--
                adapter.loadMoreFail()
            }
        }
    }


    override fun useBus(): Boolean = true

    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }
}
