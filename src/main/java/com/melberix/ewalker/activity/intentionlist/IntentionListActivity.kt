/*
 * Shows a paged, pull-to-refresh list of customer intentions loaded from crmApi.intentionList,
 * filtered and sorted by the values held in mIntentionBus. The filter buttons open a menu or a
 * routed screen, and the choice comes back through an Apollo receiver. Each receiver writes the
 * choice into the bus and calls onRefresh, which reloads page 1 and replaces the list. Load-more
 * asks for the next page and appends it. While one of the two requests runs, the other trigger is
 * disabled, so a refresh cannot reset mPageIndex under a running append.
 */
package com.melberix.ewalker.activity.intentionlist

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.adapter.IntentionAdapter
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.CustomerLevel
import com.melberix.ewalker.bean.event.IntentionBus
import com.melberix.ewalker.bean.event.Status
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.utils.GsonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_intention_list.*

class IntentionListActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * The extra holds a string resource id, which mTitleId reads and initTitle shows as the
         * navigation bar title.
         */
        const val KEY_TITLE = "title"
    }

    private var mCurrentCounter = 0
    // Inflated in initView. onRefresh uses it when a result is empty, so initView must run before
    // any refresh.
    private lateinit var mNoDataView: View
    private val adapter: IntentionAdapter by lazy { IntentionAdapter(R.layout.item_customer_intention) }

    /**
     * 当前页数, 默认值 1
     */
    private var mPageIndex = 1

    /**
     * 此模块中的成员由Apollo中过滤条件订阅框架所操控, 当选择某一过滤条件后与这个bus的对应成员值进行绑定, 刷新列表时作为参数传给服务端
     */
    private val mIntentionBus: IntentionBus by lazy { IntentionBus() }
    /**
     * 标题 ID
     */
    private val mTitleId: Int by lazy { intent.getIntExtra(KEY_TITLE, 0) }

    override fun getLayoutRes(): Int {
        return R.layout.activity_intention_list
    }

    override fun initArguments() {
        //do nothing
    }

    // The title text comes from the launching intent through mTitleId, not from the layout.
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClickListener { onBackPressed() }
            .setMiddleText(getString(mTitleId))
            .create()
    }

    override fun initView() {
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        initClick()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@IntentionListActivity, R.drawable.divider_ll_grey_h)!!)
        })
        // Passing recyclerView with attachToRoot false gives the view layout params without adding
        // it. The adapter shows it only once onRefresh sets it as the empty view, and tapping it
        // retries the first page.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener { onRefresh() }

        // Binding to recyclerView lets the adapter call onLoadMoreRequested when scrolling reaches
        // the end of the list.
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        mCurrentCounter = adapter.data.size

        adapter.setOnItemClickListener { _, _, _ ->
        }
        // A tap on the distribution child sends the whole intention at that adapter position to
        // the distribution route as an object extra.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.distribution -> {
                    ARouter.getInstance().build("/app/distribution/customer")
                        .withObject("intention", adapter.data[position])
                        .navigation()
                }
            }
        }
    }

    // The first page loads through the same path as pull-to-refresh, so it gets the same spinner
    // and empty-view handling.
    override fun initData() {
        onRefresh()
    }

    /**
     * 监听器注册
     */
    private fun initClick() {
        // All five filter buttons share one listener, and onClick tells them apart by view id.
        swipeRefresh.setOnRefreshListener(this)
        sort.setOnClickListener(this)
        customer_level.setOnClickListener(this)
        customer_from.setOnClickListener(this)
        customer_status.setOnClickListener(this)
        filter.setOnClickListener(this)
    }


    override fun onLoadMoreRequested() {
        // Refresh is turned off for the whole load-more so that a refresh cannot reset mPageIndex
        // while a page is still being appended. Every branch below turns it back on.
        swipeRefresh.isEnabled = false
        // 15 is treated as the page size. With a first page of 12 items, there is taken to be no
        // further page, so the load ends without a request.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            // The index is raised before the request. From page 1 this asks for page 2, and the
            // error branch lowers it again.
            mPageIndex++
            ApiFactory.crmApi.intentionList(
                mIntentionBus.channelId,
                mIntentionBus.rechargerId,
                intentionState = mIntentionBus.intentionState,
                intentionType = mIntentionBus.intentionType,
                lastFollowResult = mIntentionBus.lastFollowResult,
                levelId = mIntentionBus.levelId,
                orderColumn = mIntentionBus.orderColumn,
                orderMode = mIntentionBus.orderMode,
                pageIndex = mPageIndex
            )
                .compose(Composers.handleError())
                .subscribe(
                    {
                        // An empty page marks the end. The index stays raised, but loadMoreEnd
                        // stops further requests until the next refresh resets it.
                        if (it.isEmpty()) {
                            adapter.loadMoreEnd()
                            swipeRefresh.isEnabled = true
                        } else {
                            KLog.w("intention", GsonUtil.toJson(it))
                            // addData appends the page after the rows already shown, keeping
                            // earlier pages.
                            adapter.addData(it)
                            mCurrentCounter = adapter.data.size
                            swipeRefresh.isEnabled = true
                            adapter.loadMoreComplete()
                        }
                    },
                    {
                        // The failed page is asked for again on the next load-more.
                        mPageIndex--
                        adapter.loadMoreFail()
                        swipeRefresh.isEnabled = true
                    })
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Paging restarts at 1, and load-more is disabled so an append cannot land on top of the
        // replaced list.
        mPageIndex = 1
        adapter.setEnableLoadMore(false)
        swipeRefresh.isRefreshing = true
        ApiFactory.crmApi.intentionList(
            mIntentionBus.channelId,
            mIntentionBus.rechargerId,
            intentionState = mIntentionBus.intentionState,
            intentionType = mIntentionBus.intentionType,
            lastFollowResult = mIntentionBus.lastFollowResult,
            levelId = mIntentionBus.levelId,
            orderColumn = mIntentionBus.orderColumn,
            orderMode = mIntentionBus.orderMode,
            pageIndex = mPageIndex
        )
            .compose(Composers.handleError())
            .subscribe(
                {
                    if (it.isEmpty()) {
                        // The empty view is set only for an empty result, and setNewData with the
                        // empty list then makes it visible.
                        adapter.setEmptyView(mNoDataView)
                    }
                    KLog.w("intention", GsonUtil.toJson(it))
                    // setNewData replaces the whole list, dropping any appended pages.
                    adapter.setNewData(it)
                    mCurrentCounter = 15
                    swipeRefresh.isRefreshing = false
                    adapter.setEnableLoadMore(true)
                },
                {
                    // On failure the old rows stay, since setNewData is not called, and only the
                    // spinner and load-more are restored.
                    adapter.loadMoreFail()
                    swipeRefresh.isRefreshing = false
                    adapter.setEnableLoadMore(true)
                })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sort -> {
                val menuIntent = Intent(this, MenuActivity::class.java)
                menuIntent.putExtra("title", R.string.intention_sort)
                // The current sort column is sent before the menu opens, with null mapped to an
                // empty string. It comes back through getSort under the same tag, which is why
                // getSort guards against an unchanged value.
                Apollo.emit("sort", mIntentionBus.orderColumn ?: "", true)
                startActivity(menuIntent)
            }
            R.id.customer_level -> {
                // The current level id is passed along with add_all. The chosen level returns
                // through getLevel.
                ARouter.getInstance().build("/app/customer/level")
                    .withBoolean("add_all", true)
                    .withString("customer_level", mIntentionBus.levelId)
                    .navigation()
            }
            R.id.customer_from -> {
                ARouter.getInstance().build("/app/customer/channel")
                    .withBoolean("add_all", true)
                    .withString("channel", mIntentionBus.channelId)
                    .navigation()
            }
            R.id.customer_status -> {
                val menuIntent = Intent(this, MenuActivity::class.java)
                menuIntent.putExtra("title", R.string.customer_status)
                Apollo.emit("customerStatus", mIntentionBus.intentionState ?: "", true)
                startActivity(menuIntent)
            }
            R.id.filter -> {
                // The whole bus object is handed to the filter screen, but getFilter copies back
                // only isReach and rechargerId from the bus it receives.
                ARouter.getInstance().build("/app/intention/filter")
                    .withObject("intention_bus", mIntentionBus)
                    .navigation()

            }
        }
    }


    //Apollo section
    override fun useBus(): Boolean {
        return true
    }

    //排序字段回调
    @Receive("sort")
    fun getSort(title: String) {
        KLog.w("sort", title)
        // The value this screen sends before opening the menu comes back here; it changes nothing.
        if (title == (mIntentionBus.orderColumn ?: "")) return
        // The new sort column takes effect only through the refresh below, which restarts at page
        // 1.
        mIntentionBus.orderColumn = title
        onRefresh()
    }

    //客户等级回调
    @Receive("Level")
    fun getLevel(level: CustomerLevel) {
        KLog.w("level", level)
        // Both the id, used in the request, and the full level object are stored, so the bus can
        // be handed to the filter screen with the selection intact.
        mIntentionBus.levelId = level.levelId
        mIntentionBus.customerLevel = level
        onRefresh()
    }

    //客户来源回调
    @Receive("channel")
    fun getChannel(channel: Channel) {
        KLog.w("channel", channel)
        mIntentionBus.channelId = channel.channelId
        mIntentionBus.channel = channel
        onRefresh()
    }

    //客户进展状态回调
    @Receive("customerStatus")
    fun getStatus(status: Status) {
        KLog.w("status", status)
        mIntentionBus.status = status
        // The status id is zero-padded to two digits, so 3 becomes "03". A null statusId sets
        // intentionState to null, which clears that filter.
        mIntentionBus.intentionState = status.statusId?.let { "%02d".format(it) }
        onRefresh()
    }

    //已入账筛选回调
    @Receive("filter")
    fun getFilter(bus: IntentionBus) {
        KLog.w("filter", bus)
        // Only these two fields are taken from the received bus. Sort, level, channel and status
        // stay as this screen already has them.
        mIntentionBus.isReach = bus.isReach
        mIntentionBus.rechargerId = bus.rechargerId
        onRefresh()
    }
}
