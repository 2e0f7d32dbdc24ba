/*
 * Shows a pull-to-refresh list of poster entries loaded from
 * ApiFactory.erpApi.getPosterInfoForTypeList into a PosterListAdapter. initView sets up the
 * refresh listener, list, divider and empty view, then starts the first load. getData drives every
 * load: it shows the LoadUtils indicator, replaces the adapter's data on success and closes both
 * the indicator and the refresh header on success or error.
 */
package com.melberix.ewalker.activity.poster

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.poster.PosterListAdapter
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

@Route(path = "/app/report")
class HolidayReportActivity : BaseActivity(){

    // Created on first access, which happens in initView when it is attached to the list.
    private val adapter : PosterListAdapter by lazy { PosterListAdapter() }
    // Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var mNoDataView : View


    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.title_poster_share))
                .create()
    }


    override fun initView() {
        super.initView()

        // Each pull reloads the whole list; there is no paging.
        smartRefreshLayout.setOnRefreshListener {
            getData()
        }

        recyclerView.layoutManager = LinearLayoutManager(this , RecyclerView.VERTICAL , false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(this ,  RecyclerView.VERTICAL).apply {
            this.setDrawable(ContextCompat.getDrawable(this@HolidayReportActivity , R.drawable.divider_ll_f9f9f9_dp_5)!!)
        })

        // Tapping the empty view triggers a new refresh
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        // autoRefresh plays the refresh animation, which fires the listener set above and so calls
        // getData.
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        adapter.setEmptyView(mNoDataView)

        // First load when the screen opens, made without the pull gesture.
        getData()

    }


    private fun getData(){
        // Hidden again in both subscribe callbacks, so it never stays on screen after the request
        // ends.
        LoadUtils.show(this)
        ApiFactory.erpApi.getPosterInfoForTypeList()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // setNewData replaces the list, so a refresh never appends duplicates.
                    adapter.setNewData(it)
                    // Closes the refresh header after a 100 ms delay.
                    smartRefreshLayout.finishRefresh(100)
                    // With true, the adapter marks that no more pages follow and hides its
                    // load-more footer.
                    adapter.loadMoreEnd(true)
                } , {
                    LoadUtils.hidden()
                    // On error the current list stays as it was; only the indicator and header are
                    // closed.
                    smartRefreshLayout.finishRefresh(100)
                })
    }
}
