/*
 * Shows a read-only list of intention cars passed in as a JSON array under the "data" argument.
 * onViewCreated decodes that array with Gson into intentionList. Only when decoding yields a list
 * does initView attach a divider, an empty view and the adapter, and then load the whole list at
 * once. Tapping a row opens the car sale detail screen with that row's carId.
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
import com.melberix.ewalker.adapter.crm.CarInfoAdapter3
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.gg.baselibrary.BaseFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_recyclerview.*

@Route(path = "/app/customer/intention/car")
class CrmIntentionCarFragment : BaseFragment() {

    val adapter: CarInfoAdapter3 by lazy { CarInfoAdapter3() }
    // Stays null when the argument is missing, blank or not valid JSON. Gson returns null for
    // empty input, and the catch clears the field on a parse error.
    private var intentionList: ArrayList<IntentionModel>? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            val dataJson = arguments?.getString("data") ?: ""
            intentionList = Gson().fromJson(dataJson, object : TypeToken<List<IntentionModel>>() {}.type)
        } catch (e: Exception) {
            intentionList = null
        }

        // Without a list, the RecyclerView gets no layout manager or adapter, so nothing is
        // displayed.
        if (intentionList != null) {
            initView()
        }
    }

    private fun initView() {

        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/car/sale/detail").withString("carId", (adapter.data[position] as IntentionModel).carId).navigation()
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider_ll_grey_e6e6e6_h)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.adapter = adapter
        adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_view, recyclerView, false))
        adapter.setNewData(intentionList)
    }

}
