/*
 * A car picker screen that lists cars from the ERP stock list page by page, and can filter that
 * list by a six-character VIN fragment typed into the search bar. Pull-to-refresh and the
 * adapter's load-more both go through getData, which sets pageNO and then calls doGetCarInfoList
 * to request that page with mCarVin6. Typing reloads from page 1 only when the text is emptied or
 * reaches six characters. Tapping a row emits that Car on Apollo under "car" and closes the
 * screen.
 */
package com.melberix.ewalker.activity.consumeLoans.xftm

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.consumeLoans.LoanCarInfoForXFTMAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/loan/car/list")
class SelectCarActivity : BaseActivity() {
    // Page number sent with each request. It is reset to 1 on refresh, raised before load-more,
    // and lowered again when load-more fails.
    var pageNO = 1
    private val mNoDataView: View by lazy { layoutInflater.inflate(R.layout.empty_view, recyclerView, false) }
    private val adapter: LoanCarInfoForXFTMAdapter by lazy { LoanCarInfoForXFTMAdapter() }
    // VIN filter passed as mVin. It stays null until exactly six characters are typed, so shorter
    // input gives the unfiltered list on the next load.
    private var mCarVin6: String? = null

    override fun useBus() = true

    override fun initTitle() {
        SearchNavigationBar.Builder(this)
                .setHint(getString(R.string.hint_vin_search))
                .setMaxLength(6)
                .setUpper(true)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setDigits(getString(R.string.digit_vin))
                .setTextChange(object : SearchNavigationBar.OnTextChangeListener {


                    override fun textChange(t: String?) {
         val length = t?.length
                        // A null t gives a null length, which matches no branch, so nothing
                        // changes. Lengths 1 to 5 only drop the filter without reloading.
                        when (length) {
                            0 -> {
                                mCarVin6 = null
                                // The current refresh is ended first so autoRefresh can start a
                                // fresh one, which loads page 1 without a filter.
                                smartRefreshLayout.finishRefresh(0)
                                smartRefreshLayout.autoRefresh(10)

                            }
                            in 1..5->{
                                mCarVin6 = null
                            }

                            6 -> {
                                mCarVin6 = t
                                //获取Vin匹配列表
                                if (!t.isNullOrEmpty()) {
                                    smartRefreshLayout.finishRefresh(0)
                                    smartRefreshLayout.autoRefresh(10)
                                }

                            }
                        }
                    }

                })
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .create()
    }

    override fun initView() {
        super.initView()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(this@SelectCarActivity, R.drawable.divider_ll_grey_h)!!) })
        // Tapping the empty view retries the load.
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        adapter.run {
            emptyView = mNoDataView
            setEnableLoadMore(true)
            setOnLoadMoreListener({
                 getData(false)
            }, recyclerView)
        }

        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }
        })
        smartRefreshLayout.autoRefresh()
        adapter.setOnItemClickListener { adapter, view, position ->
            val car = adapter!!.data[position] as Car
            Apollo.emit("car", car)
            finish()
        }

    }


    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            // For example, once page 1 is shown, load-more asks for page 2. Any pull refresh still
            // running is stopped so the two loads don't overlap.
            pageNO++
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageNO = 1
        }
        doGetCarInfoList(isRefresh)
    }


    private fun doGetCarInfoList(isRefresh: Boolean) {
        ApiFactory.getErpApi().getCarListSimple(  //车辆库存

                pageNO = pageNO,
                isStateN = 1,
                mVin = mCarVin6)

                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({

                    LoadUtils.hidden()
                    smartRefreshLayout.finishRefresh(100)
                    it.let {
                        LoadUtils.hidden()
                        // A refresh replaces the list, while load-more appends the new page to it.
                        if (isRefresh) adapter.setNewData(it) else adapter.addData(it)
                        // Fewer than 15 items marks the last page. For example, 9 items stops
                        // further load-more, but exactly 15 allows one more request, which may
                        // come back empty.
                        if (it.size < 15) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
                    }

                }, {
                    // A failed load-more rolls pageNO back, so the retry asks for the same page
                    // again. A failed refresh only stops the indicator.
                    if (!isRefresh) {
                        pageNO--
                        adapter.loadMoreFail()
                    } else {
                        smartRefreshLayout.finishRefresh()
                    }
                    LoadUtils.hidden()
                })

    }

    override fun getLayoutRes() = R.layout.activity_smartrefreshlayout

}
