/*
 * Lists a customer's channel intentions, whose rows arrive later through setData. setData replaces
 * the adapter data with the Customer's channelIntentionList. onViewCreated reads the "type" and
 * "myCustomerType" arguments, maps type to the code the intention detail screen expects, and then
 * builds the RecyclerView. Each row tap opens the intention detail screen with that type plus
 * either the intention id or the history id.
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
import com.melberix.ewalker.adapter.crm.CRMIntentionInfoAdapter
import com.melberix.ewalker.bean.crmN.CRMIntentionInfo
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.enum_.crmN.MyCustomerType
import com.gg.baselibrary.BaseFragment
import kotlinx.android.synthetic.main.fragment_recyclerview.*

@Route(path = "/app/customer/intention/info/list")
class CrmIntentionInfoFragment : BaseFragment() {

    val adapter: CRMIntentionInfoAdapter by lazy { CRMIntentionInfoAdapter() }
    private var type = 0
    // The -1 start value is replaced in onViewCreated. Bundle.getInt yields 0 for a missing key,
    // so the ?: 0 there only applies when there are no arguments at all.
    private var myCustomerType = -1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt("type") ?: 0
        myCustomerType = arguments?.getInt("myCustomerType") ?: 0

        // Maps the incoming index to a detail type: 0 becomes 4, 1 stays 1 and 2 becomes 3. Any
        // other value becomes -1, which the click listener treats as not clickable.
        type = when (type) {
            0 -> 4
            1 -> 1
            2 -> 3
            else -> -1
        }

        initView()

    }

    private fun initView() {

        adapter.setOnItemClickListener { _, _, position ->
            if (type == -1) return@setOnItemClickListener

            val post = ARouter.getInstance().build("/app/intention/intentDetails").withInt("type", type)
            // Rows of the STATE_2 customer type are opened by intentionHistoryId, and all other
            // rows by intentionId.
            if (myCustomerType != MyCustomerType.STATE_2.code) {
                post.withString("intentionId", (adapter.data[position] as CRMIntentionInfo).intentionId)
            } else {
                post.withString("intentionHistoryId", (adapter.data[position] as CRMIntentionInfo).intentionHistoryId)
            }
            post.navigation()
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_ll_grey_e6e6e6_h)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)

        recyclerView.adapter = adapter
        adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_view, recyclerView, false))
    }

    fun setData(it: Customer) {
        adapter.setNewData(it.channelIntentionList)
    }

}
