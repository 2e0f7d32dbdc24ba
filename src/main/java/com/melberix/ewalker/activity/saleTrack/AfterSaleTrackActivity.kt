/*
 * Shows a fixed, local list of three after-sale reminder and tracking options, with no network
 * call. Tapping a row maps its position to an AfterSaleType code and opens the
 * "/app/sale/track/search" route with that code as the String extra "type". The order in which the
 * rows are added must match the position mapping in the click listener.
 */
package com.melberix.ewalker.activity.saleTrack

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.SingleStringSelectAdapter
import com.melberix.ewalker.enum_.afterSale.AfterSaleType
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/sale/track")
class AfterSaleTrackActivity:BaseActivity() {

    private val mAdapter:SingleStringSelectAdapter by lazy {
        SingleStringSelectAdapter()
    }
    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setMiddleText(getString(R.string.title_sale_after_stack))
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .create()
    }

    override fun initView() {
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                RecyclerView.VERTICAL
            ).apply {
                setDrawable(ContextCompat.getDrawable(this@AfterSaleTrackActivity,
                    R.drawable.divider_ll_grey_h)!!)
            }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        // Add order fixes each row's position: insurance is 0, year check is 1, finance tracking
        // is 2.
        val list = arrayListOf<String>()
        list.add(getString(R.string.text_insurance_remind))
        list.add(getString(R.string.text_year_check_remind))
        list.add(getString(R.string.text_finance_user_stack))
        mAdapter.setNewData(list)

        // Item position maps to the after-sale type passed to the search page
        mAdapter.setOnItemClickListener { _, _, position ->
            val type = when(position){
                // For example, tapping the third row (position 2) sends
                // AfterSaleType.CAR_FINANCE_TRACK.code converted to a String.
                0 -> AfterSaleType.CAR_INSURANCE.code.toString()
                1 -> AfterSaleType.CAR_CHECK_OF_YEAR.code.toString()
                2 -> AfterSaleType.CAR_FINANCE_TRACK.code.toString()
                else -> "-1"
            }
            // The type is passed as a String, not an Int, so the search page must read it with the
            // String getter; "-1" is only sent for positions above 2, which the three-item list
            // does not produce.
            ARouter.getInstance().build("/app/sale/track/search")
                .withString("type" , type)
                .navigation()
        }
    }
}
