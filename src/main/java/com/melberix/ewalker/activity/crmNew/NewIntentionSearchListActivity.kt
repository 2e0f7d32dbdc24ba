/*
 * Searches intention records by customer name or mobile and shows them in a paged list with
 * pull-to-refresh and load-more. Each non-blank change in the search bar, and each
 * refreshNewIntentionList bus event, goes through reRefresh, which leads to onRefresh loading page
 * 1. onLoadMoreRequested then fetches the following pages with the same getData query. Only one
 * request is held in mDisposable at a time, so a new refresh or load-more cancels the one before
 * it. Tapping a row opens the intention detail route with that row's id and a type.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.IntentListAdapter
import com.melberix.ewalker.bean.IntentListBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/customer/sale/intentSearch")
class NewIntentionSearchListActivity : BaseActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    override fun initTitle() {
        SearchNavigationBar.Builder(this)
                .setHint(getString(R.string.text_customer_name_mobile))
                .setUpper(true)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setDigits(getString(R.string.digit_vin))
                .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                    override fun textChange(s: String?) {
                        // A blank key is still stored but starts no reload, so the next refresh or
                        // load-more sends it unchanged.
                        searchKey = s
                        if (!s.isNullOrBlank()) {
                            reRefresh()
                        }
                    }
                }).setLeftClickListener {
                    onBackPressed()
                }
                .create()
    }

    override fun getLayoutRes(): Int = R.layout.activity_smartrefreshlayout

    override fun useBus(): Boolean = true

    override fun initView() {
        initRecyclerView()
    }

    // ARouter fills this from the chooseType extra. A value of 1 makes getData send the current
    // user id as allocatUserId, and null falls back to type 2 when a row is opened.
    @Autowired
    @JvmField
    var chooseType: Int? = 0

    var searchKey: String? = null

    private fun initRecyclerView() {
        this.smartRefreshLayout.setOnRefreshListener(this)
        this.recyclerView.layoutManager = LinearLayoutManager(this)
        this.recyclerView.adapter = intentListAdapter
        intentListAdapter.setOnItemClickListener { adapter, view, position ->

            ARouter.getInstance()
                    .build("/app/intention/intentDetails")
                    .withString("intentionId", intentListAdapter.data[position].intentionId)
                    .withInt("type", chooseType ?: 2)
                    .navigation()
        }

        intentListAdapter.setOnLoadMoreListener(this, this.recyclerView)

        // The empty view doubles as a retry button: tapping it starts a refresh.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, this.recyclerView, false)
        intentListAdapter.emptyView = mNoDataView
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
    }

    private val intentListAdapter: IntentListAdapter by lazy { IntentListAdapter() }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts at page 1, drops any pending request and turns load-more off,
        // so no page can be appended while the first page is being replaced. Both the success and
        // the error callback turn load-more back on.
        mPageIndex = 1
        mDisposable?.dispose()
        intentListAdapter.setEnableLoadMore(false)
        mDisposable = getData().subscribe(Consumer<ArrayList<IntentListBean>> {
            intentListAdapter.setNewData(it)
            smartRefreshLayout.finishRefresh(100)
            intentListAdapter.setEnableLoadMore(true)
        }, Consumer<Throwable> {
            smartRefreshLayout.finishRefresh(100)
            intentListAdapter.setEnableLoadMore(true)
        })
    }

    // Read once when the activity is created; it is null when there is no user, and then
    // chooseType 1 also sends no user id.
    private var mUserId : String? = App.instance.user?.userId

    fun getData(): Observable<ArrayList<IntentListBean>> {
        return ApiFactory
                .getCrmApi().getIntentionList(
                        allocatUserId=if(chooseType != null && chooseType==1){mUserId}else{null},
                        pageIndex = mPageIndex,
                        nameOrPhone = searchKey
                )
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
    }

    lateinit var mNoDataView: View
    var mDisposable: Disposable? = null

    var mPageIndex = 1

    override fun onLoadMoreRequested() {
        // Cancels any running refresh and closes the header, so a refresh and a load-more never
        // run together.
        mDisposable?.dispose()
        smartRefreshLayout.finishRefresh(0)
        // Fewer items than a full page: nothing more to load
        if (intentListAdapter.data.size < 15) {
            intentListAdapter.loadMoreEnd(true)
            return
        }
        // With a full page of 15 items this asks for page 2. An empty page ends loading, and a
        // failure steps the index back to 1 so that a retry asks for page 2 again.
        mPageIndex++
        mDisposable = getData().subscribe(Consumer<ArrayList<IntentListBean>> {
            if (it.isEmpty()) {
                intentListAdapter.loadMoreEnd()
            } else {
                intentListAdapter.addData(it)
                intentListAdapter.loadMoreComplete()
            }
        }, Consumer<Throwable> {
            mPageIndex--
            intentListAdapter.loadMoreFail()
        })
    }

    private fun reRefresh() {
        mDisposable?.dispose()
        // While a refresh is running, it is finished and a new one starts 300 ms later. When the
        // layout is idle, autoRefresh is used. In any other state onRefresh is called directly,
        // without the header animation.
        if (smartRefreshLayout.state == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh(0)
            smartRefreshLayout.postDelayed({
                smartRefreshLayout.autoRefresh()
            }, 300)
        } else if (smartRefreshLayout.state == RefreshState.None){
            smartRefreshLayout.autoRefresh()
        }else {
            onRefresh(smartRefreshLayout)
        }
    }

    // Another screen can post this bus event, which useBus enables, to reload the list with the
    // current search key.
    @Receive("refreshNewIntentionList")
    fun onReceiveRefreshBus() {
        reRefresh()
    }
}
