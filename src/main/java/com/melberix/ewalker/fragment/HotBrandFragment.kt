/*
 * Shows hot car brands in a pull-to-refresh list and opens a tapped brand's price page in the
 * in-app browser. onViewCreated sets up the list and calls autoRefresh, whose listener calls
 * getData(true) to load page 1. getData replaces the adapter's data on refresh or appends to it
 * when loading more, and it moves pageIndex forward or back. A tap builds the price URL from the
 * brand id and the user's city id, and it fetches the user's details first when no city id is
 * stored.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.HotBrandAdapter
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import kotlinx.android.synthetic.main.fragment_smartrefreshlayout.*

class HotBrandFragment : BaseFragment() {

    companion object {
        fun newInstance(): HotBrandFragment = HotBrandFragment()
    }

    // The page sent to selectHotBrandList. It is reset to 1 on refresh, raised on load-more, and
    // lowered again when a load-more request fails.
    var pageIndex = 1
    val adapter: HotBrandAdapter by lazy { HotBrandAdapter() }

    override fun getLayoutResId() = R.layout.fragment_smartrefreshlayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
        initializeData()
    }

    private fun initializeView() {
        smartRefreshLayout.setOnRefreshListener { getData(true) }
        // position indexes adapter.data, which getData either replaces or appends to.
        adapter.setOnItemClickListener { _, _, position -> jumpToDetail(adapter.data[position]) }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
            // activity!! and the drawable !! throw if the fragment is detached or the divider
            // resource cannot be loaded.
            setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_ll_grey_e6e6e6_h)!!)
        })
        recyclerView.adapter = adapter
    }

    /**
     * 打开品牌报价页面，缺少城市时先获取用户信息
     */
    private fun jumpToDetail(data: Brand) {
        // The price URL needs a city id, so when none is stored the user info is fetched and saved
        // through setUserDetails before the URL is built. The error callback is empty, so in that
        // case no page opens.
        if (App.getInstance().userCityId.isNullOrBlank()) {
            ApiFactory.erpApi.getUserInfo()
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .subscribe({
                        App.getInstance().setUserDetails(it)
                        // With brandId 12 and city id 3, the URL becomes
                        // priceBroadcastUrl?carBrandId=12&cityId=3.
                        val url = "${App.getInstance().priceBroadcastUrl}?carBrandId=${data.brandId}&cityId=${App.getInstance().userCityId}"
                        ARouter.getInstance().build("/app/browser")
                                .withString("url", url)
                                .withString("title", data.brandName)
                                .navigation()
                    }, {
                    })
        } else {
            val url = "${App.getInstance().priceBroadcastUrl}?carBrandId=${data.brandId}&cityId=${App.getInstance().userCityId}"
            ARouter.getInstance().build("/app/browser")
                    .withString("url", url)
                    .withString("title", data.brandName)
                    .navigation()

        }
    }

    private fun initializeData() {
        smartRefreshLayout.autoRefresh()
    }

    // When isRefresh is true the list reloads from page 1. Otherwise the next page is requested;
    // for example, pageIndex 2 becomes 3 before the call.
    fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        } else {
            smartRefreshLayout.finishRefresh(0)
            pageIndex++
        }
        ApiFactory.erpApi.selectHotBrandList(pageIndex)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    if (isRefresh) {
                        with(smartRefreshLayout) {
                            finishRefresh(100)
                        }
                        adapter.data.clear()
                    } else {
                        // A page with fewer than 15 items counts as the last page; for example, 9
                        // items on page 3 ends load-more.
                        if (it.size < 15) {
                            adapter.loadMoreEnd(true)
                        }
                    }
                    // On refresh this runs after the clear, so the empty view is installed before
                    // setNewData supplies the new page.
                    checkEmpty()
                    if (isRefresh) {
                        adapter.setNewData(it)
                    } else {
                        adapter.data.addAll(it)
                        adapter.notifyDataSetChanged()
                    }

                }, {
                    // This undoes the increment made for the failed page, so the next load-more
                    // asks for the same page again.
                    if (!isRefresh) {
                        pageIndex--
                        adapter.loadMoreFail()
                    }
                    checkEmpty()
                    with(smartRefreshLayout) {
                        finishRefresh(100)
                    }
                })
    }

    // This installs an empty view that starts a refresh when tapped. It does nothing while the
    // adapter holds items.
    fun checkEmpty() {
        if (adapter.data.isEmpty()) {
            val view = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
            view.setOnClickListener { smartRefreshLayout.autoRefresh() }
            adapter.setEmptyView(view)
        }
    }

}
