/*
 * Shows a paged customer list with pull-to-refresh and load-more, filtered by a StorageBus decoded
 * from the JSON string given to newInstance. onRefresh fetches page 1 and replaces the adapter
 * data, while onLoadMoreRequested moves to the next page and appends it. Both go through getData,
 * which sends the current page and the StorageBus filter fields to crmApi.countFollowInfoList.
 * Tapping a row routes to the intention detail page with that row's customer fields and the bus's
 * followState.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CustomerListAdapter
import com.melberix.ewalker.bean.Customer
import com.melberix.ewalker.bean.event.StorageBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.GsonUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_swiperefresh.*

class SaleDetailsFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private var mCurrentCounter = 0
    private var mLoadMoreEndGone = false

    // Parsed once, on first access. A missing argument is passed to jsonToBean as an empty string,
    // and a null parse result falls back to a default StorageBus().
    private val mStorageBus: StorageBus by lazy {
        GsonUtil.jsonToBean(
                arguments?.getString(KEY_DATA) ?: "", StorageBus::class.java
        ) ?: StorageBus()
    }

    private val adapter: CustomerListAdapter by lazy { CustomerListAdapter() }

    // Page number, starting at 1; onRefresh resets it, and load-more increments it before fetching
    // and decrements it on failure, so a retry asks for the same page.
    private var mPageIndex = 1

    override fun getLayoutResId(): Int = R.layout.fragment_swiperefresh

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.main_orange)
        recyclerView.layoutManager = LinearLayoutManager(context)


        //设置分割线
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.adapter = adapter
        mCurrentCounter = adapter.data.size
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                gotoDetailPage(position)
            }
        }
        // Starts the first fetch as soon as the view exists.
        onRefresh()
    }

    private fun gotoDetailPage(position: Int) {
        //界面之间跳转
        val customerNameStr = adapter.data[position].customerName //客户姓名
        val customerShopIdStr = adapter.data[position].customerShopId //客户编号

        val followState = mStorageBus.followState //跟进等级
        val customerId = adapter.data[position].customerId //顾客ID
        ARouter.getInstance().build("/app/intention/detail")
                .withString("customerName", customerNameStr)
                .withInt("followState", followState ?: 0)
                .withString("customerShopId", customerShopIdStr)
                .withString("customer_id", customerId)
                .withBoolean("isShow", false).navigation()
    }

    companion object {
        private const val KEY_DATA: String = "data"
        fun newInstance(data: String): SaleDetailsFragment = SaleDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_DATA, data)
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Refresh is turned off while a page loads so a refresh cannot reset mPageIndex
        // mid-request; every path below turns it back on.
        swipeRefresh.isEnabled = false
        // Fewer than 15 rows means the list is shorter than one page, so there is no next page and
        // no request is made. For example, 9 rows after a refresh end paging here with the footer
        // hidden.
        if (adapter.data.size < 15) {
            adapter.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
            return
        }
        mPageIndex++
        getData().subscribe(Consumer {
            // An empty page ends paging; mLoadMoreEndGone stays false, so the end footer remains
            // visible.
            if (it.isEmpty()) {
                adapter.loadMoreEnd(mLoadMoreEndGone)
                swipeRefresh.isEnabled = true
            } else {
                adapter.addData(it)
                mCurrentCounter = adapter.data.size
                swipeRefresh.isEnabled = true
            }
            adapter.loadMoreComplete()
        }, Consumer {
            mPageIndex--
            swipeRefresh.isEnabled = true
            adapter.loadMoreFail()
        })
    }

    override fun onRefresh() {
        mPageIndex = 1
        // Load-more is off during a refresh so a scroll-triggered append cannot mix with the
        // page-1 replacement.
        adapter.setEnableLoadMore(false)
        swipeRefresh.isRefreshing = true
        getData().subscribe(Consumer {
            adapter.setNewData(it)
            mCurrentCounter = 15
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
        }, Consumer {
            adapter.loadMoreFail()
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
        })
    }

    // Reads mPageIndex at call time, so callers set the page before calling.
    private fun getData(): Observable<List<Customer>> {
        // the second parameter of countFollowInfoList keeps its default value
        return ApiFactory.crmApi.countFollowInfoList(mPageIndex, followState = mStorageBus.followState, saleDate = mStorageBus.saleDate, searchType = mStorageBus.searchType, shopId = mStorageBus.shopId).compose(Composers.handleError())
    }

}
