/*
 * Shows a paged, refreshable list of cars for one finance product, fetched with a pledged filter
 * of 1. productNo and productId must be set before any request goes out. When they are blank, the
 * empty view and a toast show a setup tip instead. Pull-to-refresh resets to page 1, and load-more
 * advances the page, which is rolled back on failure. Tapping a car emits it on the Apollo bus
 * under "car" and closes the activity. A "selectPledgeCarList" bus event stores a search key and
 * reloads from page 1.
 */
package com.melberix.ewalker.fragment.finance

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarInfoAdapter2
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import com.gg.utils.toast
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.fragment_smartrefreshlayout.*

/**
 * 选择质押车辆列表
 */
@Route(path = "/app/finance/select/pledge/car/list")
class FinanceSelectPledgeCarListFragment : BaseFragment() {

    @Autowired
    @JvmField
    var productNo: String? = null

    @Autowired
    @JvmField
    var productId: String? = null

    @Autowired
    @JvmField
    var carId: String? = ""

    // Created in initView before the first refresh, and getData reads its text child, so getData
    // must not run before initView.
    private lateinit var mNoDataView: View
    private val adapter by lazy { CarInfoAdapter2() }

    // 页码
    private var pageNO = 1
    // Stays null until a search arrives through selectPledgeCarList, and is passed to the API as
    // is.
    private var searchKey: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_smartrefreshlayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.divider_ll_grey_h)!!)
        })
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            Apollo.emit("car", adapter.data[position])
            requireActivity().finish()
        }
        mNoDataView = this.layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        adapter.emptyView = mNoDataView
        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener({
            getData(false)
        }, recyclerView)
        smartRefreshLayout.setOnRefreshListener { getData(true) }
        // Triggers the refresh listener, so the first page is loaded through getData(true).
        smartRefreshLayout.autoRefresh()
    }

    /**
     * 获取车信息
     */
    private fun getData(isRefresh: Boolean) {
        val emptyView = mNoDataView.findViewById<TextView>(com.gg.image.R.id.text)
        // A missing or blank product number or id stops the request. Only the refresh spinner is
        // ended here.
        if (productNo == null || productNo.isNullOrBlank() || productId == null || productId.isNullOrBlank()) {
            emptyView.text = getString(R.string.tip_finance_product_setting)
            smartRefreshLayout.finishRefresh()
            toast(R.string.tip_finance_product_setting)
            return
        } else {
            emptyView.text = getString(R.string.empty_no_data)
            // Load-more raises the page before the request. Refresh resets it to 1, so the new
            // page replaces the list in getCarList.
            if (!isRefresh) {
                pageNO++
                smartRefreshLayout.finishRefresh(0)
            } else {
                pageNO = 1
            }
            getCarList(isRefresh)
        }
    }

    /**
     * 获取车信息
     */
    private fun getCarList(isRefresh: Boolean) {
        ApiFactory.financeApi.getSingleCarList(
                pageIndex = pageNO,
                searchKey = searchKey,
                pledged = 1,
                productNo = productNo!!,
                productId = productId!!
                )
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    smartRefreshLayout.finishRefresh(100)
                    if (isRefresh) {
                        adapter.setNewData(it)
                    } else {
                        adapter.addData(it)
                    }
                    // A page with fewer than 15 cars is treated as the last one. For example, 7
                    // results on page 3 end load-more, while 15 results allow another page.
                    if (it.size < 15) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }

                }, {
                    // A failed load-more undoes its page increment. For example, if page 3 fails,
                    // pageNO goes back to 2, and the next load-more asks for page 3 again.
                    if (!isRefresh) {
                        pageNO--
                        adapter.loadMoreFail()
                    }
                    smartRefreshLayout.finishRefresh(100)
                })
    }

    // Enables bus registration, which the @Receive method below depends on.
    override fun useBus() = true

    // A new search key always reloads from the first page, replacing the current list.
    @Receive("selectPledgeCarList")
    fun selectPledgeCarList(searchKey: String) {
        this.searchKey = searchKey
        getData(true)
    }
}
