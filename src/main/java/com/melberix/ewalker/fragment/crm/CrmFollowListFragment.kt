/*
 * Shows a customer's follow-up log entries in a vertical list and, when an entry is tapped,
 * fetches that entry's detail from the CRM API and routes to the detail screen. setData fills the
 * list from a Customer. initView, run from onViewCreated, wires the tap handler, layout manager,
 * divider, adapter and empty view. A tap picks a title, a detail type code and one of two requests
 * from the entry's log type. Each request is bound to the fragment lifecycle.
 */
package com.melberix.ewalker.fragment.crm

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CRMFollowInfoAdapter
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseFragment
import com.gg.widget.LoadUtils
import io.reactivex.android.schedulers.AndroidSchedulers

@Route(path = "/app/customer/follow/list")
class CrmFollowListFragment : BaseFragment() {

    /**
     * Holds the last Customer passed to setData.
     */
    private var customer: Customer? = null
    /**
     * Built on first access, so setData can fill it whether or not initView has run yet.
     */
    val adapter by lazy {
        CRMFollowInfoAdapter()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        adapter.setOnItemClickListener { _, _, position ->
            val type = adapter.data[position].customerLogType
            // Entries of log type 1 or 2 ignore taps.
            if (type != 1 && type != 2) {
                val id = adapter.data[position].customerLogTypeId
                val title = getString(when (type) {
                    3 -> R.string.title_edit_info
                    4 -> R.string.title_transaction_info
                    else -> R.string.title_follow_info
                })
                // Maps the log type to the "type" extra read by the detail route: 3 gives 5, 4
                // gives 4, and anything else, 5 included, gives 1.
                val type1 = when (type) {
                    3 -> 5
                    4 -> 4
                    else -> 1
                }
                // A null or blank id ends the tap before any request is made.
                if (id.isNullOrBlank())
                    return@setOnItemClickListener

                // Type 5 uses the follow-up endpoint, whose result carries operateHistory; every
                // other remaining type reads the operate history endpoint directly.
                if (type != 5) {
                    ApiFactory.crmApi.getOperateHistory(id!!)
                            .compose(Composers.handleError())
                            .compose(bindToLifecycle())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                LoadUtils.hidden()
                                ARouter.getInstance()
                                        .build("/app/crm/detail/info")
                                        .withString("title", title)
                                        .withInt("type", type1)
                                        .withObject("data", Customer().apply {
                                            // Puts the response into a new Customer through
                                            // setCustomerField, so both branches pass the same
                                            // type under "data".
                                            setCustomerField(it)
                                        })
                                        .navigation()

                            }, {
                                LoadUtils.hidden()
                            })
                } else {
                    ApiFactory.crmApi.getFollowUpInfo(id!!)
                            .compose(Composers.handleError())
                            .compose(bindToLifecycle())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                LoadUtils.hidden()
                                ARouter.getInstance()
                                        .build("/app/crm/detail/info")
                                        .withString("title", title)
                                        .withInt("type", type1)
                                        .withObject("data", Customer().apply {
                                            // Only this branch also passes the entry id as "Id".
                                            setCustomerField(it.operateHistory!!)
                                        })
                                        .withObject("Id", id)
                                        .navigation()
                            }, {
                                LoadUtils.hidden()
                            })
                }
            }
        }
        // The same RecyclerView from the fragment_recyclerview layout gets its layout manager,
        // divider and adapter in turn.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_ll_grey_e6e6e6_h)!!)
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The RecyclerView is given as parent only for layout params; the view is not attached
        // here, and the adapter shows it when the list is empty.
        adapter.emptyView = layoutInflater.inflate(R.layout.empty_view, requireView().findViewById<RecyclerView>(R.id.recyclerView) as ViewGroup, false)
    }

    /**
     * Replaces the whole list with the customer's followUpList.
     */
    fun setData(data: Customer) {
        customer = data
        adapter.setNewData(data.followUpList)
    }
}
