/*
 * Shows a searchable, paged list of after-sale records for the injected type and the keyword typed
 * into the search bar. A search action, pull-to-refresh, a tap on the empty view and a "refresh"
 * bus message each restart at page 1, and scrolling to the end asks for the next page. getData
 * sets the shared pageNO counter, and getCarList sends it with type and keyWord. getCarList then
 * replaces or appends the adapter data and tells the adapter whether more pages remain. A failed
 * next-page load rolls pageNO back so that the same page is requested again.
 */
package com.melberix.ewalker.activity.saleTrack

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.salestack.AfterSaleAdapter
import com.melberix.ewalker.bean.afterSale.AfterSaleBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/sale/track/search")
class AfterSaleTrackSearchActivity : BaseActivity() {

    // Filled in from the intent by the ARouter injector
    @JvmField
    var type: String? = null

    // This is the page to request next. It is reset to 1 on refresh and incremented before each
    // load-more, so it goes 1 → 2 → 3, then back to 2 if loading page 3 fails.
    private var pageNO = 1
    // This is updated on every text change, not only on search, so any reload, pull-to-refresh
    // included, uses the text currently in the box.
    private var keyWord: String? = null

    private lateinit var mNoDataView: View
    private val adapter by lazy { AfterSaleAdapter() }

    override fun initTitle() {
        SearchNavigationBar.Builder(this)
                .setHint(getString(R.string.hint_sale_after_search))
                .setSearchIconId(R.drawable.ic_search_icon)
                .setRightIcon(R.drawable.ic_add_black)
                .setEditActionListener(TextView.OnEditorActionListener { _, action, value ->
                    var consumed = false
                    if (action == EditorInfo.IME_ACTION_SEARCH) {
                        getData(true)
                        consumed = true
                    } else if (value != null && value.keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Enter arrives as both a down and an up event. Reloading only on up
                        // avoids two requests per key press, while both events are still reported
                        // as consumed.
                        if (value.action == KeyEvent.ACTION_UP) {
                            getData(true)
                        }
                        consumed = true
                    }
                    consumed
                })
                .setTextChange(SearchNavigationBar.OnTextChangeListener { keyWord = it })
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setRightClick {
                    ARouter.getInstance()
                            .build("/app/sale/track/add/user")
                            .withString("type", type)
                            .navigation()
                }
                .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@AfterSaleTrackSearchActivity, R.drawable.divider_ll_grey_h)!!)
        })
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            ARouter.getInstance()
                    .build("/app/sale/track/detail")
                    .withString("type", type)
                    .withObject("data", adapter.data[position])
                    .navigation()
        })
        // The view is inflated with the list as parent but not attached, so its layout params suit
        // the list. Tapping it retries through a full refresh.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
        adapter.setEmptyView(mNoDataView)

        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getData(false) }, recyclerView)

        smartRefreshLayout.setOnRefreshListener {
            getData(true)
        }
        // The first load goes through the refresh path, so page 1 is fetched with the refresh
        // spinner shown.
        smartRefreshLayout.autoRefresh()
    }


    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            pageNO += 1
            // Ends any refresh spinner immediately before the next page loads.
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageNO = 1
        }
        getCarList(isRefresh)
    }

    private fun getCarList(refresh: Boolean) {
        LoadUtils.show(this)
        // This requests pageNO with the current type and keyWord, either of which may be null.
        ApiFactory.getErpApi().afterSaleRemind(pageNO, 0,type,  keyWord)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(Consumer<ArrayList<AfterSaleBean>> {
                    smartRefreshLayout.finishRefresh(100)
                    LoadUtils.hidden()
                    if (refresh) {
                        adapter.setNewData(it)
                    } else {
                        adapter.addData(it)
                    }
                    // A short page means there is nothing more to load
                    if (it.size < 15) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }
                }, Consumer<Throwable> { _ ->
                    if (!refresh){
                        pageNO -= 1
                        adapter.loadMoreFail()
                    }
                    LoadUtils.hidden()
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    override fun useBus(): Boolean {
        return true
    }

    // This bus message reloads the list from page 1 through the refresh listener. It is delivered
    // because useBus returns true.
    @Receive("refresh")
    public fun refresh() {
        smartRefreshLayout.autoRefresh()
    }


}
