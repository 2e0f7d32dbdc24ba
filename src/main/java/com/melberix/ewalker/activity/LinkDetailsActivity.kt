/*
 * Pages through share records or deal-link records for one activity, using isTransaction to choose
 * which endpoint to call. pageIndex is shared by pull-to-refresh, load-more and both request
 * builders. getLinkData resets it to 1 on refresh, load-more raises it before the call, and a
 * failed later page lowers it again so a retry asks for the same page. A page with fewer than 15
 * items stops further load-more.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.MultiLevelShareAdapter
import com.melberix.ewalker.bean.MultiLevelShareBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/multi/level/linkDetails")
class LinkDetailsActivity : BaseActivity() {

    // This stays "" until the injector copies the "activityId" extra over it.
    @JvmField
    @Autowired
    var activityId: String = ""

    // When true, the requests go to the deal-link endpoint instead of the share list.
    @JvmField
    @Autowired
    var isTransaction: Boolean = false

    // This is a 1-based page number. The two request builders read it when they are called, so it
    // must already hold the wanted page by then.
    var pageIndex = 1

    override fun getLayoutRes(): Int = R.layout.activity_smartrefreshlayout

    override fun initArguments() {

    }
    val adapter: MultiLevelShareAdapter by lazy { MultiLevelShareAdapter() }

    override fun initData() {
        getLinkData(true)
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.text_link_detail))
                .create()
    }

    override fun initView() {
        smartRefreshLayout.setOnRefreshListener {
            getLinkData(true)
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val padding = 0
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // Only the top gets padding: 28dp, converted to pixels for this screen.
        recyclerView.setPadding(padding, Utils.dip2px(this, 28), padding, padding)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The number is raised before the fetch. For example, with page 1 loaded, reaching
                // the end requests page 2.
                pageIndex += 1
                getLinkData(false)
            }
        }, recyclerView)
    }

    // This builds the request from the current activityId and pageIndex but does not subscribe to
    // it. getLinkData does that.
    fun getCustomerInfo(): Observable<MutableList<MultiLevelShareBean>> {
        return ApiFactory.erpApi.getMultilevelActivityShareList(activityId, pageIndex)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())

    }

    fun getTransactionInfo(): Observable<MutableList<MultiLevelShareBean>> {
        return ApiFactory.erpApi.getMultilevelActivityDealLink(activityId, pageIndex)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
    }

    fun getLinkData(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        } else {
            // On a load-more, any pull-to-refresh header is closed at once with no delay.
            smartRefreshLayout.finishRefresh(0)
        }
        LoadUtils.show(this)
        (if (isTransaction) getTransactionInfo() else getCustomerInfo()).subscribe(Consumer {
            smartRefreshLayout.finishRefresh(100)
            if (it.isEmpty()) {
                val view = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
                // Tapping this empty view starts a refresh through the refresh layout, so its
                // header animation also plays.
                view.setOnClickListener { smartRefreshLayout.autoRefresh() }
                adapter.emptyView = view
            }
            // Page 1 replaces the rows. Later pages are appended to the existing data and the
            // load-more footer is reset.
            if (pageIndex == 1) {
                adapter.setNewData(it)
            } else {
                adapter.data.addAll(it)
                adapter.notifyDataSetChanged()
                adapter.loadMoreComplete()
            }
            // A short page counts as the last one. For example, if page 3 returns 9 items,
            // load-more ends, and passing true hides the end footer.
            if (it.size < 15) {
                adapter.loadMoreEnd(true)
            }
            LoadUtils.hidden()
        }, Consumer {
            smartRefreshLayout.finishRefresh(100)
            // Rolling back the number means the next load-more repeats the failed page. For
            // example, a failed page 3 leaves pageIndex at 2, and the next attempt asks for 3
            // again.
            if (pageIndex != 1) {
                pageIndex -= 1
                adapter.loadMoreFail()
            }
            val view = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
            // Unlike the empty-result view, this one calls getLinkData(true) directly, with no
            // pull-to-refresh animation.
            view.setOnClickListener { getLinkData(true) }
            adapter.emptyView = view
            LoadUtils.hidden()
        })
    }
}
