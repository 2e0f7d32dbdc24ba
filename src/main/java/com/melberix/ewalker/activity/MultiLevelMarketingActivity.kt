/*
 * Shows a paged list of multilevel marketing activities from the ERP API, with a screen title
 * taken from the "title" extra through ARouter injection. Pull-to-refresh, a tap on the empty view
 * and the "marketingRefresh" bus event all reload page 1. Scrolling to the end loads the next
 * page. Both paths share mPageIndex, which getData reads at call time. Item taps open transaction
 * details, the republish child opens the publish screen with that item, and the publish button
 * opens a blank publish screen.
 */
package com.melberix.ewalker.activity

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.MarketingAdapter
import com.melberix.ewalker.bean.Marketing
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatDrawable
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_multi_level_marketing.*
import java.util.concurrent.TimeUnit

//多级营销活动
@Route(path = "/app/multi/level/marketing")
class MultiLevelMarketingActivity : BaseActivity() , BaseQuickAdapter.RequestLoadMoreListener , OnRefreshListener {

    //设置导航题
    override fun initTitle() {
        super
            .initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(mTitle)
            .setRightIcon(R.drawable.ic_qrcode_scan )
            .setRightClick { gotoScanQRCode() }
            .create()
    }

    private fun gotoScanQRCode() {
        // Passes this screen's own route as fromClassName, so the scanner screen receives the
        // route of the screen that opened it.
        ARouter
            .getInstance()
            .build("/app/customer/qrcodescan")
            .withString("fromClassName", "/app/multi/level/marketing")
            .navigation()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_multi_level_marketing
    }

    override fun initData() {
        // Starts the refresh animation, which calls the listener set in initView, so the first
        // page is loaded through onRefresh.
        smartRefreshLayout.autoRefresh()
    }

    private lateinit var mNoDataView : View
    private var mPageIndex = 1
    /**
     * Filled from the "title" intent extra by the ARouter injector and shown as the middle text in
     * initTitle.
     */
    @Autowired lateinit var mTitle : String

    override fun initView() {
        super.initView()
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context , DividerItemDecoration.VERTICAL).apply {
            setDrawable(this@MultiLevelMarketingActivity.getCompatDrawable(R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // The view is inflated against recyclerView for layout params but not attached; it is set
        // as the adapter's empty view only when a refresh returns nothing.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view,recyclerView , false)
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        // Binds load-more to recyclerView so onLoadMoreRequested fires when the list is scrolled
        // to its end.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as Marketing).activityId
            ARouter
                .getInstance()
                .build("/app/multi/level/transactionDetails")
                .withString("activityId",(adapter.data[position] as Marketing).activityId)
                .navigation()
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){

                R.id.republish -> {
                    ARouter
                        .getInstance()
                        .build("/app/publish/marketing")
                        .withParcelable("marketing",adapter.data[position] as Parcelable)
                        .navigation()
                }
            }
        }

        //继续发布活动
        RxView.clicks(publishMarketing).throttleFirst(200L , TimeUnit.MILLISECONDS).subscribe {
            ARouter
                .getInstance()
                .build("/app/publish/marketing")
                .navigation()
        }
    }

    /**
     * A single lazy instance is shared by initView and the refresh and load-more callbacks.
     */
    private val adapter: MarketingAdapter by lazy {
        MarketingAdapter()
    }

    override fun onLoadMoreRequested() {
        // Fewer than 15 items means the first page was not full, so no further request is made.
        // For example, 12 items after a refresh ends load-more at once.
        if (adapter.data.size < 15){
            adapter.loadMoreEnd(true)
            return
        }
        // Stops any running refresh animation immediately so that it does not overlap the
        // load-more.
        smartRefreshLayout.finishRefresh(0)
        // The page number is incremented before the request because getData reads mPageIndex when
        // it is called.
        mPageIndex++
        getData().subscribe({ list ->
            if (list.isEmpty()){
                adapter.loadMoreEnd()
            }
            else{
                adapter.addData(list)
                adapter.loadMoreComplete()
            }
        } , {
            adapter.loadMoreFail()
            // Rolls the page back after a failure so a retry asks for the same page. For example,
            // a failed page 3 goes back to 2, and the next load-more requests 3 again.
            if (mPageIndex > 1){
                mPageIndex--
            }
        })
    }

    @Receive("marketingRefresh")
    fun autoRefresh(){
        // Runs the refresh logic directly with the layout as argument, without starting the pull
        // animation.
        onRefresh(smartRefreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        //防止下拉刷新时触发加载更多
        adapter.setEnableLoadMore(false)
        getData().subscribe({ list ->
            if (list.isEmpty()){
                adapter.emptyView = mNoDataView
            }
            // Replaces every loaded page with page 1.
            adapter.setNewData(list)
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        } , {
            smartRefreshLayout.finishRefresh(100)
            adapter.setEnableLoadMore(true)
        })
    }

    private fun getData(): Observable<ArrayList<Marketing>> {
        // Wrapped so that errors pass through the shared handler and the subscription is dropped
        // when the activity is destroyed, which keeps callbacks from touching destroyed views.
        return ApiFactory.erpApi.getMultilevelActivityList(pageIndex = mPageIndex)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
    }

    override fun useBus(): Boolean {
        return true
    }

}
