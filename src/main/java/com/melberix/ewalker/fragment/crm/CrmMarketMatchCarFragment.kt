/*
 * Loads and lists the cars matched to one customer's intentions, fetched from the CRM API by
 * customer id. initView wires the pull-to-refresh listener and the empty view's tap to the same
 * load. It then calls autoRefresh, which starts the first request through that refresh listener.
 * getData shows a loading overlay and sends the request bound to the fragment lifecycle. On
 * success or failure it hides the overlay and ends the refresh animation, and on success it also
 * fills the adapter and signals whether more pages remain.
 */
package com.melberix.ewalker.fragment.crm

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CarInfoAdapter4
import com.melberix.ewalker.bean.crmN.MatchCarInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import com.gg.utils.GsonUtil
import com.gg.widget.LoadUtils
import kotlinx.android.synthetic.main.fragment_smartrefreshlayout.*

@Route(path = "/app/CRM/market/match/car/list")
class CrmMarketMatchCarFragment : BaseFragment() {
    // Page counter: reset to 1 on refresh, increased for a load-more, and decreased again if that
    // load fails.
    private var mPageIndex = 1
    private val adapter: CarInfoAdapter4 by lazy { CarInfoAdapter4() }
    private var customerId: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_smartrefreshlayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataJson = arguments?.getString("customer_id") ?: ""
        // The argument is decoded as JSON into a String, so it is expected to hold a JSON string
        // value. getData later dereferences it with !!, so it must not decode to null.
        customerId = GsonUtil.fromJson(dataJson, String::class.java)

        initView()
    }

    private fun initView() {

        smartRefreshLayout.setOnRefreshListener { refreshLayout ->
            getData(true)
        }

        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/car/sale/detail").withString("carId", (adapter.data[position] as MatchCarInfo).carId).navigation()
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_ll_grey_e6e6e6_h)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)

        recyclerView.adapter = adapter
        val emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        // Tapping the empty view retries the load through the same refresh path.
        emptyView.setOnClickListener {

            smartRefreshLayout.autoRefresh()
        }
        adapter.setEmptyView(emptyView)

        smartRefreshLayout.autoRefresh()
    }

    private fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            mPageIndex = 1
        } else {
            mPageIndex++
            smartRefreshLayout.finishRefresh(0)
        }
        LoadUtils.show(context!!)
        ApiFactory.crmApi.intentionMatchCarList(customerId!!)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ data ->
                    LoadUtils.hidden()
                    smartRefreshLayout.finishRefresh(100)
                    if (isRefresh) {
                        adapter.setNewData(data)
                    } else {
                        adapter.addData(data)
                    }

                    // A short page marks the list as complete. For example, 12 items leads to
                    // loadMoreEnd, while 15 or more leads to loadMoreComplete and allows another
                    // page.
                    if (data.size < 15) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }

                    adapter.setNewData(data)

                }, { _ ->
                    LoadUtils.hidden();
                    if (!isRefresh) {
                        // Undoing the increment makes a retry request the same page again.
                        mPageIndex--
                        adapter.loadMoreFail()
                    }
                    smartRefreshLayout.finishRefresh(100)
                })
    }

}
