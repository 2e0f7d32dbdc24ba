/*
 * Shows a paged, pull-to-refresh list of cars for the finance product given in the route
 * arguments, queried with pledged = 2, and lets each row expand a list of reasons that is fetched
 * on demand. initView wires the RecyclerView, adapter, empty view and refresh layout, then calls
 * autoRefresh, whose listener runs getData(true); load-more runs getData(false). getData moves the
 * shared pageNO and hands off to getCarList, whose error path steps the page back. A bus event
 * with a search key replaces searchKey and reloads from page one.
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
import com.melberix.ewalker.adapter.UnpledgeCarAdapter
import com.melberix.ewalker.bean.finance.singleFinance.FinanceBorrowCarInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/app/finance/select/unpledge/car/list")
class FinanceSelectUnPledgeCarListFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_smartrefreshlayout
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * ARouter injects productNo and productId. getData refuses to load while either is null or
     * blank, and that check is what the later !! on both relies on.
     */
    @Autowired(name = "productNo")
    @JvmField
    var productNo: String? = null

    @Autowired(name = "productId")
    @JvmField
    var productId: String? = null

    @Autowired(name = "carId")
    @JvmField
    var carId: String? = ""

    /**
     * Inflated in initView before the first getData call. getData reads its text view, so initView
     * must run first.
     */
    private lateinit var mNoDataView: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private var searchKey: String? = null

    private val adapter: UnpledgeCarAdapter by lazy { UnpledgeCarAdapter() }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.divider_ll_grey_h
                    )!!
                )
            })

        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // A tap on a row's reasonLayout toggles its reason list, with the arrow turned 180 degrees
        // when open and 0 when closed. If opening finds no reasons and the car has an id, the tap
        // only starts a fetch and the list stays closed. getCarNoPledged then fills the row and
        // rebinds it.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as FinanceBorrowCarInfo
            when (view.id) {
                R.id.reasonLayout -> {
                    val ivArrow = adapter.getViewByPosition(position, R.id.arrow)
                    val rvReasonList = adapter.getViewByPosition(position, R.id.reasonList)
                    // getViewByPosition gives null when the row is not currently bound on screen,
                    // and the tap is then ignored.
                    if (rvReasonList == null) {
                        return@setOnItemChildClickListener
                    }
                    if (rvReasonList.visibility == View.VISIBLE) {
                        rvReasonList.visibility = View.GONE
                        ivArrow?.rotation = 0f
                    } else {
                        // Reasons not loaded yet: fetch them before expanding
                        if (item.reasonList.isEmpty() && !item.carId.isNullOrBlank()) {
                            getCarNoPledged(item.carId!!, position)
                            return@setOnItemChildClickListener
                        }
                        rvReasonList.visibility = View.VISIBLE
                        ivArrow?.rotation = 180f
                    }
                }
            }
        }

        mNoDataView = layoutInflater.inflate(R.layout.empty_view, requireView().findViewById<RecyclerView>(R.id.recyclerView), false)
        adapter.setEmptyView(mNoDataView)
        // Tapping the empty view retries by starting a refresh.
        mNoDataView.setOnClickListener { requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh() }
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(
            { getData(false) },
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
        )

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener { getData(true) }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    /**
     * 1-based page index shared by getData and getCarList. It goes up before each load-more
     * request and comes back down if that request fails, so a failed request for page 3 leaves it
     * at 2.
     */
    private var pageNO = 1
    private fun getData(refresh: Boolean) {
        val mEmptyDataView = mNoDataView.findViewById<TextView>(com.gg.image.R.id.text)
        // Nothing can be listed until a finance product is configured
        if (productNo.isNullOrBlank() || productId.isNullOrBlank()) {
            mEmptyDataView.text = getString(R.string.tip_finance_product_setting)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            toast(R.string.tip_finance_product_setting)
            return
        }
        mEmptyDataView.text = getString(R.string.empty_no_data)
        // A load-more closes any pull-to-refresh indicator at once, so both indicators are never
        // shown together.
        if (!refresh) {
            pageNO++
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
        } else pageNO = 1

        getCarList(refresh)
    }

    private fun getCarList(refresh: Boolean) {
        ApiFactory.financeApi.getSingleCarList(
            pageNO,
            searchKey = searchKey,
            pledged = 2,
            productId = productId!!,
            productNo = productNo!!
        )
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishRefresh(100)
                // A refresh replaces the rows and a load-more appends to them.
                if (refresh) adapter.setNewData(it)
                else adapter.addData(it)
                // A page with fewer than 15 rows counts as the last one. For example, 15 rows lets
                // the next load-more run, while 9 rows ends load-more.
                if (it.size < 15) adapter.loadMoreEnd(true)
                else adapter.loadMoreComplete()
            }, {
                // Only a failed load-more rolls back. A failed refresh keeps the rows already
                // shown and leaves pageNO at 1.
                if (!refresh) {
                    pageNO--
                    adapter.loadMoreFail()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishRefresh(100)
            })
    }

    private fun getCarNoPledged(carId: String, position: Int) {
        LoadUtils.show(requireActivity())
        ApiFactory.financeApi.selectCarNoPledged(carId, productId = productId!!, productNo = productNo!!)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                // The row is found again by carId rather than by the tapped position, because the
                // list may have been refreshed or extended while the request ran. If the car is no
                // longer listed, the result is dropped.
                val index = adapter.data.indexOfFirst { car -> (car as FinanceBorrowCarInfo).carId == carId }
                if (index < 0) {
                    LoadUtils.hidden()
                    return@subscribe
                }
                val item = adapter.data[index] as FinanceBorrowCarInfo
                // Reasons are added only while the list is still empty, so two overlapping
                // requests for the same car do not append it twice. isFirstShow is set for the
                // adapter to read when notifyItemChanged rebinds the row.
                if (item.reasonList.isEmpty()) {
                    item.reasonList.addAll(it.carVo?.noPledgedReason!!)
                    item.isFirstShow = true
                    adapter.notifyItemChanged(index)
                }
                LoadUtils.hidden()
            }, {
                // The loading dialog opened in getCarNoPledged is hidden on the success path, on
                // the not-found path and on error.
                LoadUtils.hidden()
            })
    }

    /**
     * Delivered over the bus that useBus enables. A new search key always restarts from page one
     * through getData(true).
     */
    @Receive("selectUnPledgeCarList")
    fun selectunPledgeCarList(searchKey: String) {
        this.searchKey = searchKey
        getData(true)
    }

}
