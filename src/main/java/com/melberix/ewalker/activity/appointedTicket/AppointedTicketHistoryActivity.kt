/*
 * Lists past ticket bills page by page, with keyword search, pull-to-refresh and load-more. The
 * search bar, the refresh layout, the empty view and the adapter's load-more callback all end in
 * getData. getData either resets pageNO to 1 and replaces the list, or advances pageNO and appends
 * to it. searchKey is the shared filter: it is set when a search is submitted, cleared when the
 * box is emptied, and sent with every request. Tapping a row opens the invoicing screen with
 * editable off and that row's djh.
 */
package com.melberix.ewalker.activity.appointedTicket

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.appointedTicket.TicketHistoryAdapter
import com.melberix.ewalker.bean.appointedTicket.AppointedTicketBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lxj.xpopup.util.KeyboardUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.ActivityEvent

@Route(path = "/app/reserve/invoicing/history")
class AppointedTicketHistoryActivity : BaseActivity() {

    private val adapter: TicketHistoryAdapter by lazy { TicketHistoryAdapter() }
    /**
     * Page last requested: 1 after a refresh, raised by one for each load-more, and lowered again
     * when that load fails.
     */
    private var pageNO = 1
    /**
     * Filter sent with every request; it becomes null again when the search box is cleared.
     */
    private var searchKey: String? = null
    private lateinit var mNoDataView: View

    override fun initData() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    override fun initTitle() {
        SearchNavigationBar.Builder(this)
            .setHint(getString(R.string.hint_ticket_history))
            .setSearchIconId(R.drawable.ic_search_icon)
            .setEditActionListener { v, actionId, event ->
                when {
                    // Submitting from the keyboard stores the box text as the filter, reloads from
                    // page 1 and then hides the keyboard.
                    actionId == EditorInfo.IME_ACTION_SEARCH -> {
                        searchKey = v.text.toString()
                        getData(true)
                        KeyboardUtils.hideSoftInput(v)
                        true
                    }
                    // Enter key: search when it is released
                    event != null && event.keyCode == 66 -> {
                        if (event.action == 1) {
                            searchKey = v.text.toString()
                            getData(true)
                            KeyboardUtils.hideSoftInput(v)
                        }
                        // The listener returns true for both the press and the release of the key,
                        // but only the release starts a search.
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                override fun textChange(t: String?) {
                    // Clearing the box drops the filter and restarts loading through the refresh
                    // layout, whose refresh listener calls getData(true).
                    if (t?.length == 0) {
                        searchKey = null
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh(10)
                    }
                }
            }).setLeftClickListener { _ ->
                onBackPressed()
            }
            .create()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position] as AppointedTicketBean
            ARouter.getInstance().build("/app/reserve/invoicing")
                .withBoolean("editable", false)
                .withString("Id",data.djh)
                .navigation()
        }
        // Inflated against the RecyclerView only for its layout params. Tapping it starts a new
        // refresh, which gives a retry after an empty or failed load.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView) as ViewGroup, false)
        mNoDataView.setOnClickListener {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }
        adapter.setEmptyView(mNoDataView)
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener({ getData(false) }, findViewById(R.id.recyclerView))
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            getData(true)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    /**
     * A refresh resets to page 1 and replaces the data; a load-more advances one page and appends.
     * The subscription ends when the activity is destroyed.
     */
    private fun getData(refresh: Boolean) {
        if (refresh) {
            pageNO = 1
        } else {
            pageNO++
        }
        ApiFactory.erpApi.selectHistoryBill(searchKey = searchKey, pageNO = pageNO)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                if (refresh) {
                    adapter.setNewData(it)
                } else {
                    adapter.addData(it)
                }
                // A short page ends paging: a page of 15 items keeps load-more open, while 14
                // marks the end.
                if (it.size < 15) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            }, {
                // A failed load-more steps pageNO back, so the retry asks for the same page. For
                // example, a failure on page 3 leaves pageNO at 2, and the next load-more tries
                // page 3 again. A failed refresh keeps page 1.
                if (refresh.not()) {
                    --pageNO
                    adapter.loadMoreFail()
                }
                adapter.setEmptyView(mNoDataView)
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
            })
    }
}
