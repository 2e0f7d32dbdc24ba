/*
 * Shows a paged, pull-to-refresh list of subscriptions fetched from the ERP API, and opens a
 * price-analysis web page when an item is tapped. Both the swipe refresh and the adapter's
 * load-more go through getData, which moves pageIndex and settles both widgets' loading states
 * when the request ends. A tap first makes sure the user's city id is present, loading user info
 * if it is blank, before the browser URL is built. The "broadcastSubscribeSuccess" bus event
 * starts a fresh refresh. Every step looks views up through view!!, so none may run before the
 * view exists or after it is destroyed.
 */
package com.melberix.ewalker.fragment.priceBroadcast

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.SubScribeAdapter
import com.melberix.ewalker.bean.broadcast.SubscribeBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseFragment
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SubscribeFragment : BaseFragment() {

    /**
     * One-based page for the next request: a refresh resets it to 1, a load-more raises it before
     * the call, and a failed load-more lowers it back.
     */
    var pageIndex = 1

    val adapter by lazy { SubScribeAdapter() }

    companion object {
        fun newInstance(): SubscribeFragment {
            return SubscribeFragment()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_smartrefreshlayout

    override fun useBus() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initializeView()
        this.initializeData()
    }

    private fun initializeView() {
        // A swipe, or autoRefresh, always reloads from the first page.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            this.getData(true)
        }
        adapter.setEnableLoadMore(true)
        // Load-more is tied to the recycler view so the adapter asks for the next page as the list
        // nears its end.
        adapter.setOnLoadMoreListener({
            this.getData(false)
        }, view!!.findViewById(R.id.recyclerView))
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val data = this.adapter.data[position] as SubscribeBean
            this.jumpToDetail(data)
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_ll_grey_e6e6e6_h)!!)
                }
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = this.adapter
    }

    private fun jumpToDetail(data: SubscribeBean) {
        // The city id is needed for the detail page, so load the user info first when it is missing
        if (App.instance.userCityId.isNullOrBlank()) {
            ApiFactory.getErpApi().getUserInfo()
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .subscribe({
                        App.instance.userDetails = it
                        this.gotoBrowser(data)
                    }, {
                        // errors are ignored
                    })
        } else {
            this.gotoBrowser(data)
        }
    }

    private fun gotoBrowser(data: SubscribeBean) {
        val carName = "${data.brandName} ${data.modelName}"
        // Joins brand and model with a space, so brand "A" and model "B" give "A B". The query
        // also carries the city id, which jumpToDetail may have just loaded.
        val url = "${App.instance.priceBroadcastUrl}?subscribeTemplateId=${data.subscribeTemplateId}&localCityId=${App.instance.userCityId}&carName=${Uri.encode(carName, "UTF-8")}&carAgeRemark=${Uri.encode(data.carAge?.carAgeRemark, "UTF-8")}&carAgeId=${data.carAgeId}&carMileageRemark=${Uri.encode(data.carMileage?.carMileageRemark, "UTF-8")}&carMileageId=${data.carMileageId}&modelId=${data.modelId}&userId=${App.instance.user?.userId}"
        ARouter.getInstance().build("/app/browser")
                .withString("url", url)
                .withString("title", "价格分析")
                .navigation()
    }

    private fun initializeData() {
        // autoRefresh fires the refresh listener above, so the first page loads through
        // getData(true).
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    fun getData(isRefresh: Boolean) {
        // Each mode clears the other widget's loading state first, so the refresh spinner and the
        // load-more footer are never both active.
        if (isRefresh) {
            this.pageIndex = 1
            this.adapter.loadMoreComplete()
        } else {
            pageIndex++
            view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
        }
        ApiFactory.getErpApi().selectReportTemplateList(this.pageIndex)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    this.adapter.loadMoreComplete()
                    this.checkEmpty()
                    // A refresh replaces the list with the first page, while a load-more appends
                    // the new page to the rows already shown.
                    if (isRefresh) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                        this.adapter.setNewData(it)
                    } else {
                        this.adapter.data.addAll(it)
                        this.adapter.notifyDataSetChanged()
                    }
                    // a page shorter than 15 items is the last one
                    if (it.size < 15) {
                        adapter.loadMoreEnd(true)
                    }
                }, {
                    // The rollback makes the next load-more ask for the same page again. For
                    // example, if page 3 fails, pageIndex goes from 3 back to 2 and the retry
                    // requests 3 again.
                    if (!isRefresh) {
                        this.pageIndex--
                        adapter.loadMoreFail()
                    }
                    this.checkEmpty()
                    view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })
    }

    private fun checkEmpty() {
        // The empty view is built only when there are no rows, and tapping it starts a new
        // refresh.
        if (this.adapter.data.isEmpty()) {
            this.adapter.emptyView = layoutInflater.inflate(R.layout.empty_view, view!!.findViewById<RecyclerView>(R.id.recyclerView), false).apply {
                setOnClickListener {
                    view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
                }
                this.findViewById<TextView>(R.id.text).text = this@SubscribeFragment.getString(R.string.tip_check_after_subscribe_data)
            }
        }
    }

    @Receive("broadcastSubscribeSuccess")
    fun refreshData() {
        // Called when the bus delivers "broadcastSubscribeSuccess". It reloads the list from page
        // 1 through the refresh listener.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }
}
