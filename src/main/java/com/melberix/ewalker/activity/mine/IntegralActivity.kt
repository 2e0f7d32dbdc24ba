/*
 * Shows the user's points total and a paged list of point records. initData fetches the total
 * first and, only if that succeeds, loads page 1 of the records. Pull-to-refresh also reloads page
 * 1. doGetIntegralRecord tracks the page in pageNO, replaces or appends adapter data, and ends
 * load-more when a page returns fewer than 15 items. The loading dialog shown in initData is
 * hidden by whichever request ends the chain.
 */
package com.melberix.ewalker.activity.mine

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.integral.IntegralRecodeAdapter
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.screenWidth
import com.gg.utils.statusBarHeight
import com.gg.widget.LoadUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@Route(path = "/app/mine/integral")
class IntegralActivity : BaseActivity() {
    /**
     * Created lazily and shared by the RecyclerView and the record loader.
     */
    private val adapter: IntegralRecodeAdapter by lazy { IntegralRecodeAdapter() }
    /**
     * One-based page of the last record request. It is reset to 1 on refresh and incremented
     * before any non-refresh request.
     */
    private var pageNO = 1
    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        // Because isFitStatusBar is false, the top bar extends under the status bar. It gains top
        // padding and extra height equal to the status bar's height, so a 150 px bar under a 60 px
        // status bar becomes 210 px with its content pushed down 60 px.
        val topLayout = findViewById<LinearLayout>(R.id.topLayout)
        topLayout.setPadding(0, statusBarHeight(), 0, 0)
        val params = topLayout.layoutParams
        params.width = screenWidth()
        params.height += statusBarHeight()
        topLayout.layoutParams = params

        // Pull-to-refresh always restarts from page 1.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                doGetIntegralRecord(true)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                    // The drawable is asserted non-null, so a missing resource throws here.
                    setDrawable(ContextCompat.getDrawable(this@IntegralActivity, R.drawable.divider_ll_grey_h)!!)
                }
        )

    }

    override fun initData() {
        super.initData()

        // Shown once. It is hidden either by the error callback below or by the record request's
        // callbacks.
        LoadUtils.show(this)

        ApiFactory.getErpApi().selectUserIntegral()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    // Success does not hide the loader; the chained record request does.
                    findViewById<TextView>(R.id.integral).text = "${it.userIntegral}"
                    doGetIntegralRecord(true)
                }, {
                    LoadUtils.hidden()
                })
    }

    /**
     * When isRefresh is true, pageNO resets to 1. When false, it advances one page and any running
     * refresh animation is ended at once.
     */
    private fun doGetIntegralRecord(isRefresh: Boolean) {
        if (!isRefresh) {
            pageNO++
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
        } else {
            pageNO = 1
        }

        ApiFactory.getErpApi().selectUserIntegralDetailList(pageNO)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Ends the pull-refresh indicator after a 100 ms delay, whether or not a
                    // refresh was running.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    // A refresh replaces the list, while a later page is appended to it.
                    if (isRefresh) {
                        adapter.setNewData(it)
                    } else {
                        adapter.addData(it)
                    }

                    // A page of 15 items is treated as full. For example, 15 items call
                    // loadMoreComplete, while 7 items call loadMoreEnd(true), which stops further
                    // loading and hides the footer.
                    if (it.size < 15) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }
                }, {
                    // On error the list keeps its current data; only the loader and the refresh
                    // indicator are closed.
                    LoadUtils.hidden()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_integral
    }

    /**
     * Returning false leaves status bar spacing to the padding applied to the top bar in initView.
     */
    override fun isFitStatusBar(): Boolean {
        return false
    }
}
