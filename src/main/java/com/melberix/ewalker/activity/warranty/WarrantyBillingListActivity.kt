/*
 * Shows a paged list of warranty orders for invoicing, lets the user pick eligible orders, and
 * passes the picked orders to the billing screen. Pull-to-refresh and load-more both go through
 * getData, which uses mPageIndex as the page number. Selection lives in two places that must
 * agree: each order's isLocalSelected flag and the mSelectedOrder list. A bus message after
 * billing marks the picked orders as used and triggers a reload.
 */
package com.melberix.ewalker.activity.warranty

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.warranty.WarrantyBillOrderAdapter
import com.melberix.ewalker.bean.WarrantyOrderInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@Route(path = "/app/warranty/billingList")
class WarrantyBillingListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    private lateinit var mNoDataView: View
    /**
     * The page number sent to the server: reset to 1 on refresh, raised before each load-more, and
     * lowered again if that load fails.
     */
    private var mPageIndex = 1
    /**
     * Kept so that a refresh can cancel a load-more request still in flight, so an old page is not
     * appended after page 1 is reloaded.
     */
    private var mLoadMoreDisposable: Disposable? = null
    var mData = arrayListOf<WarrantyOrderInfo>()
    private val adapter by lazy { WarrantyBillOrderAdapter(mData) }
    /**
     * Holds the same objects as the adapter rows, so clearing an order's flag through this list
     * also updates the row that shows it.
     */
    val mSelectedOrder by lazy { arrayListOf<WarrantyOrderInfo>() }

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("开票")
                .setRightClick { }
                .create()
    }

    override fun initView() {
        super.initView()

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Inflated against the RecyclerView only for layout params; the adapter attaches it later,
        // when a refresh returns no rows.
        mNoDataView = layoutInflater.inflate(R.layout.layout_order_empty, findViewById(R.id.recyclerView), false)
        mNoDataView.findViewById<TextView>(R.id.tvBuy).visibility = View.INVISIBLE
        adapter.setOnLoadMoreListener(this, findViewById(R.id.recyclerView))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                .apply {
                    setDrawable(ContextCompat.getDrawable(this@WarrantyBillingListActivity, R.drawable.divider_ll_grey_h)!!)
                })
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rlCouponItem -> {
                    val bean = adapter.data[position] as WarrantyOrderInfo?
                    // only orders in invoice state 1 can be selected
                    if (bean != null) when (bean.orderInvoiceState) {
                        1 -> {
                            bean.isLocalSelected = !bean.isLocalSelected
                            if (bean.isLocalSelected) mSelectedOrder.add(bean)
                            else mSelectedOrder.remove(bean)
                            adapter.notifyItemChanged(position)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tvBilling).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Stops the billing screen from opening with nothing to bill.
                if (mSelectedOrder.isEmpty()) {
                    toast("请选择需要开票的订单")
                    return
                }
                ARouter.getInstance().build("/app/warranty/billing")
                        .withObject("data", mSelectedOrder)
                        .navigation()
            }
        })
    }

    /**
     * Sets the selected orders to state -1 before clearing the list, so those rows can no longer
     * be toggled while the reload is pending.
     */
    @Receive("refreshBillingList")
    fun refreshList() {
        mSelectedOrder.forEach {
            it.orderInvoiceState = -1
        }
        mSelectedOrder.clear()
        adapter.notifyDataSetChanged()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableOverScrollBounce(false)
        // autoRefresh calls onRefresh, which loads page 1. Nothing else starts the first load.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    /**
     * Each page is sorted by ORDER_INVOICE_STATE. The request runs on the io scheduler, and the
     * result is delivered on the main thread. It is disposed when the activity is destroyed.
     */
    private fun getData() = ApiFactory.getErpApi()
            .selectOrderVoucherList(pageIndex = mPageIndex, sortType = 1, sortField = "ORDER_INVOICE_STATE")
            .compose(Composers.handleError())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the old selection first, because setNewData replaces every row and would leave
        // stale picks in mSelectedOrder.
        mSelectedOrder.forEach { it.isLocalSelected = false }
        mSelectedOrder.clear()
        adapter.notifyDataSetChanged()
        mLoadMoreDisposable?.dispose()
        // Ends any pending load-more state so the footer does not stay in loading after the
        // earlier request is cancelled.
        adapter.loadMoreComplete()
        mPageIndex = 1
        // Load-more is disabled while page 1 loads, so a scroll cannot ask for page 2 against the
        // old data.
        adapter.setEnableLoadMore(false)
        getData()
                .subscribe({
                    // If the result is empty, the empty view is shown and the billing button is
                    // hidden, since there is nothing to select.
                    when (it.isEmpty()) {
                        true -> {
                            adapter.setEmptyView(mNoDataView)
                            findViewById<TextView>(R.id.tvBilling).visibility = View.GONE
                        }
                        else -> findViewById<TextView>(R.id.tvBilling).visibility = View.VISIBLE
                    }
                    adapter.setNewData(it)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    adapter.setEnableLoadMore(true)
                }, {
                    adapter.setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                })
    }

    override fun onLoadMoreRequested() {
        // A list under 15 rows is treated as the only page. For example, 12 rows ends paging at
        // once. With 15 rows, page 2 is requested; if it returns 5, the total is 20, so the next
        // scroll asks for page 3, and an empty page 3 ends paging.
        when (adapter.data.size < 15) {
            true -> adapter.loadMoreEnd(true)
            else -> {
                mPageIndex++
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
                mLoadMoreDisposable = getData()
                        .subscribe({
                            when (it.isEmpty()) {
                                true -> adapter.loadMoreEnd()
                                else -> {
                                    adapter.addData(it)
                                    adapter.loadMoreComplete()
                                }
                            }
                        }, {
                            // Going back one page means a retry asks for the same page again.
                            mPageIndex--
                            adapter.loadMoreFail()
                        })
            }
        }
    }

    override fun getLayoutRes() = R.layout.activity_billing_list
    override fun useBus() = true

}
