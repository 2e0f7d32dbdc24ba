/*
 * Shows a paged list of inventory turnover analysis items in a pull-to-refresh RecyclerView,
 * loaded from the ERP API. A pull-down refresh resets the page to 1 and replaces the adapter data,
 * while load-more raises the page and appends to it. Both paths store their request in mDisposable
 * and dispose the previous one first, so only the latest request updates the list. Bus events call
 * reRefresh, and the servicing event does so only after refreshServicingBaseInfo has set
 * isNeedRefreshUI. Tapping an item opens the detail route with that item's bean.
 */
package com.melberix.ewalker.activity.stockanalysis

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.StockAnalysisAdapter
import com.melberix.ewalker.bean.stockanalysis.StockAnalysisListBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*
import java.math.BigDecimal

@Route(path = "/app/stock/turnover")
class StockAnalysisTurnoverListActivity : BaseActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 标识是否需要刷新界面
     */
    var isNeedRefreshUI: Boolean = false

    override fun getLayoutRes() = R.layout.activity_smartrefreshlayout

    override fun useBus() = true

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.text_stock_turnover_analysis))
                .setLeftIcon(R.drawable.ic_back)
                .setRightIcon(R.drawable.ic_stock_question)
                .setRightClick {
                    // The question icon opens the in-app browser with a fixed title and the URL
                    // held by App.
                    ARouter.getInstance().build("/app/browser")
                            .withString("title", "库存周转分析的意义")
                            .withString("url", App.getInstance().stockQuestionUrl)
                            .navigation()
                }
                .setLeftClick {
                    onBackPressed()
                }
                .create()
    }

    override fun initView() {
        initRecyclerView()
    }

    override fun initData() {
       reRefresh()
    }

    private fun initRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                    .build("/app/stock/turnoverDetail")
                    .withObject("data", adapter.data[position])
                    .navigation()
        }
        val decoration = DividerItemDecoration(this, LinearLayout.VERTICAL)
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_f9f9f9_dp_5)!!)
        recyclerView.addItemDecoration(decoration)
        // Tapping the empty view calls autoRefresh, which plays the header animation and then
        // calls onRefresh.
        adapter.setOnLoadMoreListener(this, recyclerView)
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        adapter.emptyView = mNoDataView
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
    }


    /**
     * 周转分析的数据列表
     */
    private val adapter by lazy {
        StockAnalysisAdapter()
    }

    var mPageIndex = 1

    var mDisposable: Disposable? = null

    /**
     * 重新刷新数据
     */
    private fun reRefresh() {
        // Cancels any running request. If a refresh is running, it stops at once and starts again
        // 300 ms later, so the header plays again and a fresh request is sent. When idle,
        // autoRefresh is called. Any other state calls onRefresh directly, with no animation.
        mDisposable?.dispose()
        when (smartRefreshLayout.state) {
            RefreshState.Refreshing -> {
                smartRefreshLayout.finishRefresh(0)
                smartRefreshLayout.postDelayed({
                    smartRefreshLayout.autoRefresh()
                }, 300)
            }
            RefreshState.None -> {
                smartRefreshLayout.autoRefresh()
            }
            else -> {
                onRefresh(smartRefreshLayout)
            }
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        mDisposable?.dispose()
        // Load-more stays off while the first page loads, so a page-2 request cannot run alongside
        // it. Both the success and error callbacks turn it back on.
        adapter.setEnableLoadMore(false)
        mDisposable = getData().subscribe({ bean ->
            adapter.setNewData(bean)
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        }, {
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        })
    }

    lateinit var mNoDataView: View

    /**
     * 获取数据
     */
    fun getData(): Observable<ArrayList<StockAnalysisListBean>> = ApiFactory.erpApi.getInventoryTurnForCarList(pageIndex = mPageIndex)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))

    /**
     * 加载更多
     */
    override fun onLoadMoreRequested() {
        mDisposable?.dispose()
        // Stops a refresh header that may still be showing before paging starts.
        smartRefreshLayout.finishRefresh(0)
        // A list with fewer than 15 items in total counts as complete. For example, 12 items calls
        // loadMoreEnd(true) and sends no request.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            return
        }
        // The page goes up before the fetch and is put back on error. For example, if page 2 fails
        // the index returns to 1, and the retry asks for page 2 again.
        mPageIndex++
        mDisposable = getData().subscribe({ bean ->
            if (bean.isEmpty()) {
                // An empty page marks the end of the data.
                adapter.loadMoreEnd()
                return@subscribe
            }
            adapter.addData(bean)
            adapter.loadMoreComplete()
        }, {
            mPageIndex--
            adapter.loadMoreFail()
        })
    }

    /**
     * 刷新界面
     */
    @Receive("refreshStockAnalysisInfo")
    fun refreshInfo() {
        reRefresh()
    }

    @Receive("refreshServicingBaseInfo")
    fun refreshBaseInfo() {
        // Nothing here clears the flag, so once it is set, every later servicing event reloads the
        // list.
        isNeedRefreshUI = true
    }

    @Receive("refreshStockAnalysisServicingInfo")
    fun refreshStockAnalysisServicingInfo(bigDecimal: BigDecimal) {
        if (isNeedRefreshUI) {
            reRefresh()
        }
    }
}
