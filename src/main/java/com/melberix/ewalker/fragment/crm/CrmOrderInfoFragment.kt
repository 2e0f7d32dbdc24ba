/*
 * Shows a customer's orders as a divided list and opens a detail screen through ARouter when an
 * order is tapped. onViewCreated reads the manager type and myCustomerType arguments, then
 * initView attaches the click listener, layout manager, divider, adapter and empty view to the
 * recycler view. setData can be called at any time: it stores the customer and replaces the
 * adapter's rows with that customer's orderList. On a tap, the order's orderType chooses the
 * detail title and type code, and myCustomerType chooses whether the order is identified by
 * orderId or by orderHistoryId.
 */
package com.melberix.ewalker.fragment.crm

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CRMOrderInfoAdapter
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.bean.crmN.OrderInfo
import com.melberix.ewalker.enum_.crmN.MyCustomerType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseFragment

@Route(path = "/app/customer/order/info/list")
class CrmOrderInfoFragment(): BaseFragment() {

    /**
     * Lazily created, so setData can fill it before or after initView attaches it to the recycler
     * view.
     */
    val adapter by lazy { CRMOrderInfoAdapter() }

    /**
     * Set only by setData; until then it is null, and that null is still forwarded as "data" in
     * the detail route.
     */
    private var customer: Customer? = null
    private var managerType: Int = 0

    private var myCustomerType: Int = 0


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so 0 here means either an unset argument or
        // an absent bundle.
        managerType = arguments?.getInt("customerManagerType") ?: 0

        myCustomerType = arguments?.getInt("myCustomerType") ?: 0

        initView()
    }

    private fun initView() {
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // An orderType of exactly 1 gives the booking title and type 2; null or any other
                // value gives the complete title and type 6. For example, orderType 3 routes with
                // type 6.
                val orderType = (adapter.data[i] as OrderInfo).orderType

                ARouter.getInstance()
                    .build("/app/crm/detail/info")
                    .withString("title", if (orderType == null || orderType != 1) getString(R.string.title_complete_detail) else getString(R.string.title_booking_detail))
                    .withInt("type", if (orderType == null || orderType != 1) 6 else 2)
                    .withObject("data", customer)
                    .withObject("orderInfo", adapter.data[i])
                    .withInt("customerManagerType", managerType)
                    .withInt("myCustomerType", myCustomerType)
                    .apply {
                        // For the STATE_2 customer type the order is sent as orderHistoryId under
                        // "orderHistoryId"; every other type sends orderId under the key "Id".
                        if(myCustomerType != MyCustomerType.STATE_2.code){
                            this.withString(
                                "Id", (adapter.data[i] as OrderInfo).orderId
                            )
                        }else{
                            this.withString(
                                "orderHistoryId", (adapter.data[i] as OrderInfo).orderHistoryId
                            )
                        }
                    }
                    .navigation()
            }

        })

        // Runs from onViewCreated, so requireView() already has a view to return.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity())
        val dividerItemDecoration = DividerItemDecoration(requireActivity(), LinearLayout.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.divider_ll_grey_e6e6e6_h)!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Shown whenever the adapter has no rows, for example before setData is called or when
        // orderList is empty.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_view, requireView().findViewById(R.id.recyclerView), false))
    }

    /**
     * Replaces the whole list; the customer is kept so that later taps can pass it to the detail
     * screen.
     */
    fun setData(data: Customer) {
        customer = data
        adapter.setNewData(data.orderList)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recyclerview
    }


}
