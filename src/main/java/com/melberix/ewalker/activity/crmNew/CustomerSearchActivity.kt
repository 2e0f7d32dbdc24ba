/*
 * Searches customers by name or mobile and lists the results in pages. A search starts when the
 * user presses the search key or Enter, or whenever the text changes to something non-blank.
 * getList resets or advances the page, and doGetData calls getCustomerList with the keyword plus
 * the filters that initArguments chose from the launch mode. The mSearchSeq counter, shared by
 * those two methods, makes sure only the newest search can write to the list. Tapping a row opens
 * the customer detail route with the customer id and the mode values.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CustomerManagerAdapter
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.enum_.crmN.CustomerManagerType
import com.melberix.ewalker.enum_.crmN.CustomerState
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.navigationbar.SearchNavigationBar
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

/**
 * 搜索客户
 */
@Route(path = "/app/customer/search")
class CustomerSearchActivity : BaseActivity() {
    // Filled from the "type" extra. It decides which filter initArguments sets, and it is passed
    // on to the detail screen.
    @Autowired(name = "type")
    @JvmField
    var mManagerType: Int = CustomerManagerType.STATE_0.code
    // Only read when mManagerType is STATE_1. It picks which user-id filter carries the current
    // user, and it is also given to the adapter.
    @Autowired(name = "myCustomerType")
    @JvmField
    var myCustomerType: Int = 0
    private var searchBar: SearchNavigationBar? = null
    private val adapter by lazy { CustomerManagerAdapter() }
    private lateinit var mNoDataView: View
    // The page number starts at 1. A refresh resets it, a load-more increments it, and a failed
    // load-more rolls it back.
    private var mPageIndex: Int = 1
    private var mParamState: Int? = null
    private var mParamFollowerId: String? = null  // 跟进人
    private var mParamHistoryFollowerId: String? = null // -- 历史跟进人
    private var mParamSharedUserId: String? = null // 共享者ID
    private var keyWord = ""
    // Each refresh increments this counter. A response is applied only if the counter still holds
    // the value it had when the request was sent.
    private var mSearchSeq: Int = 0

    override fun initArguments() {
        super.initArguments()
        if (mManagerType == CustomerManagerType.STATE_2.code) {
            mParamState = CustomerState.STATE_40.code
        }
        if (mManagerType == CustomerManagerType.STATE_1.code) {
            // Exactly one of the three user filters receives the current user id: 0 sets the
            // follower, 1 sets the shared user, and any other value sets the history follower. If
            // there is no logged-in user, that filter is null too.
            when (myCustomerType) {
                0 -> {
                    mParamFollowerId = App.getInstance().user?.userId
                    mParamHistoryFollowerId = null // -- 历史跟进人
                    mParamSharedUserId = null // 共享者ID
                }
                1 -> {
                    mParamHistoryFollowerId = null // -- 历史跟进人
                    mParamFollowerId = null
                    mParamSharedUserId = App.getInstance().user?.userId
                }
                else -> {
                    mParamSharedUserId = null  // 共享者ID
                    mParamFollowerId = null
                    mParamHistoryFollowerId = App.getInstance().user?.userId
                }
            }
        }
        adapter.customerType = myCustomerType
    }

    override fun initTitle() {
        super.initTitle()
        searchBar = SearchNavigationBar.Builder(this)
            .setHint(getString(R.string.text_customer_name_mobile))
            .setSearchIconId(R.drawable.ic_search_icon)
            .setEditActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    tv: TextView,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    var flag = false
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        keyWord = tv.getText().toString()
                        getList(true)
                        flag = true
                    } else if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.action == KeyEvent.ACTION_UP) {
                            keyWord = tv.getText().toString()
                            getList(true)
                        }
                        flag = true
                    }
                    return flag
                }
            })
            .setTextChange {
                // Clearing the text starts no search, so the previous results stay on screen.
                if (!it.isNullOrBlank()) {
                    keyWord = it
                    getList(true)
                }
            }
            .setLeftClickListener { onBackPressed() }
            .create()
    }

    override fun getLayoutRes(): Int = R.layout.activity_smartrefreshlayout

    override fun initView() {
        super.initView()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(ContextCompat.getDrawable(this@CustomerSearchActivity, R.drawable.divider_ll_f9f9f9_dp_5)!!)
            })
        adapter.bindToRecyclerView(recyclerView)
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
        adapter.setEmptyView(mNoDataView)
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener({
            getList(false)
        }, recyclerView)
        smartRefreshLayout.setOnRefreshListener {
            getList(true)
        }
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val data = adapter.data[position] as Customer
                ARouter.getInstance()
                    .build("/app/customer/detail")
                    .withString(
                        "customer_id",
                        data.customerId
                    )
                    .withInt("customerManagerType", mManagerType)
                    .apply {
                        if (mManagerType == CustomerManagerType.STATE_1.code) {
                            withInt("type", myCustomerType)
                        }
                    }
                    .withInt("followState", data.followState!!)
                    .navigation()
            }

        // The keyword is still blank when the screen opens, so this refresh only stops the spinner
        // in getList.
        smartRefreshLayout.autoRefresh()
    }

    private fun getList(isRefresh: Boolean) {
        if (keyWord.isBlank()) {
            smartRefreshLayout.finishRefresh(100)
            return
        }

        // The pull-to-refresh spinner is finished right away on load-more so that it does not run
        // alongside the load-more footer.
        if (isRefresh) {
            mSearchSeq++
            mPageIndex = 1
        } else {
            mPageIndex++
            smartRefreshLayout.finishRefresh(0)
        }
        doGetData(isRefresh)
    }

    private fun doGetData(isRefresh: Boolean) {
        // For example, searching "li" sends seq 1, and typing "lin" then sends seq 2, so the late
        // reply for "li" is ignored.
        val requestSeq = mSearchSeq
        ApiFactory.crmApi
            .getCustomerList(
                null,
                null,
                null,
                null,
                mParamState,
                null,
                mParamFollowerId,
                mParamSharedUserId,
                mParamHistoryFollowerId,
                keyWord,
                null,
                null,
                mPageIndex
            )
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                // A response from an earlier search is dropped; a newer one is in flight.
                if (requestSeq != mSearchSeq) return@subscribe
                // The toast also appears when a load-more page comes back empty.
                if (it.isEmpty()) {
                    toast("没有查到此用户信息")
                }
                smartRefreshLayout.finishRefresh(100)
                if (isRefresh) {
                    adapter.setNewData(it)
                } else {
                    adapter.addData(it)
                }
                // A page of fewer than 15 rows is taken as the last page. For example, 15 rows
                // keeps load-more open, while 7 rows ends it.
                if (it.size < 15) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            }, {
                if (requestSeq != mSearchSeq) return@subscribe
                // For example, a failed request for page 3 rolls back to 2, so the retry asks for
                // page 3 again. A refresh leaves the page at 1.
                if (!isRefresh) {
                    mPageIndex--
                    adapter.loadMoreFail()
                }
                smartRefreshLayout.finishRefresh(100)
            })
    }
}
