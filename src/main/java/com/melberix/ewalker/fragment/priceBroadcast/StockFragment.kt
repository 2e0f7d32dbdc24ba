/*
 * Shows a paged list of stock car models with pull-to-refresh and load-more, and opens a
 * price-analysis web page when a row is tapped. Refresh and load-more both go through getData,
 * which shares pageIndex and the adapter's data list and decides whether to replace, append or end
 * paging. A tap first makes sure the user's city id is known, fetching and storing user details if
 * it is blank, before building the page URL and routing to the browser screen.
 */
package com.melberix.ewalker.fragment.priceBroadcast

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.StockAdapter
import com.melberix.ewalker.bean.ModelInfo
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_smartrefreshlayout.*

//库存车
class StockFragment : BaseFragment() {
    companion object {
        fun newInstance(): StockFragment{
            return StockFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_smartrefreshlayout
    }

    // Page to request next; reset to 1 on refresh, raised before each load-more and lowered again
    // if that load fails, so a retry asks for the same page.
    var pageIndex = 1

    val adapter: StockAdapter by lazy { StockAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
        initializeData()
    }

    private fun initializeView() {
        // autoRefresh in initializeData also ends up here, so the first page loads through this
        // listener.
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }
        })
        adapter.run {
            setEnableLoadMore(true)
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    getData(false)
                }
            }, recyclerView)
            setOnItemClickListener { baseAdapter, _, position ->
                jumpToDetail(baseAdapter.data[position] as ModelInfo)
            }
        }
        recyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_ll_grey_e6e6e6_h)!!)
            })
            adapter = this@StockFragment.adapter
        }
    }

    private fun jumpToDetail(modelInfo: ModelInfo) {
        // The URL needs the city id, so a blank one is fetched first; if that request fails, the
        // tap does nothing.
        if(App.instance.userCityId.isNullOrBlank()){
            ApiFactory.erpApi.getUserInfo()
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .subscribe(Consumer<User> {
                        App.instance.setUserDetails(it)
                        gotoBrowser(modelInfo)
                    },Consumer<Throwable> {

                    })
        }else{
            gotoBrowser(modelInfo)
        }
    }

    private fun gotoBrowser(modelInfo: ModelInfo) {
        // Brand "A" and model "B" give "A B", which Uri.encode turns into "A%20B" so the space
        // survives in the query string.
        val carName = modelInfo.brandName+" "+modelInfo.modelName
        val safeCarName = Uri.encode(carName, "UTF-8")
        val url = App.instance.priceBroadcastUrl + "?modelId=" + modelInfo.modelId +
                "&cityId=" + App.instance.userCityId+"&shopId="+App.instance.user?.shopIdOfShopRole+"&marketId="+App.instance.user?.marketId+"&brandName="+Uri.encode(modelInfo.brandName, "UTF-8")+"&modelName="+Uri.encode(modelInfo.modelName, "UTF-8")+"&storeModel=1"+"&carName=$safeCarName"
        ARouter.getInstance()
                .build("/app/browser")
                .withString("url",url)
                .withString("title","价格分析")
                .navigation()
    }

    private fun initializeData() {
        smartRefreshLayout.autoRefresh()
    }

    // Refresh resets paging and clears any pending load-more state; load-more stops a running
    // refresh so the two don't overlap on screen.
    fun getData(isRefresh: Boolean) {
        if(isRefresh){
            pageIndex = 1
            adapter.loadMoreComplete()
        }else{
            pageIndex++
            smartRefreshLayout.finishRefresh(100)
        }
        ApiFactory.erpApi.selectStockModelList(pageIndex)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(Consumer<List<ModelInfo>> {
                    // Runs for both modes so the load-more footer is released before the list
                    // changes.
                    adapter.loadMoreComplete()
                    if(isRefresh){
                        smartRefreshLayout.finishRefresh(100)
                        // Cleared before checkEmpty, so a refresh always installs the empty view;
                        // the adapter shows it only if the new list also turns out empty.
                        adapter.data.clear()
                    }else if (it.size<15) {
                        adapter.loadMoreEnd(true)
                    }

                    checkEmpty()

                    if(isRefresh){
                        adapter.setNewData(it)
                    }else{
                        // Appends in place and redraws the whole list rather than replacing data.
                        adapter.data.also {added->
                            added.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    }
                },Consumer<Throwable> {
                    // Only load-more has a page to roll back; a failed refresh keeps the old list.
                    if(!isRefresh) {
                        pageIndex--
                        adapter.loadMoreFail()
                    }
                    checkEmpty()

                    // Called in every failure case so the refresh spinner never stays up.
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    // Installs the empty view only while the adapter holds no items; tapping it starts a new
    // refresh.
    fun checkEmpty() {
        if (adapter.data.isEmpty()) {
            val emptyView=layoutInflater.inflate(R.layout.empty_view, recyclerView as ViewGroup, false).apply {
                setOnClickListener {
                    smartRefreshLayout.autoRefresh()
                }
                findViewById<TextView>(R.id.text).text = getString(R.string.tip_no_store_car)
            }
            adapter.emptyView =emptyView
        }
    }
}
