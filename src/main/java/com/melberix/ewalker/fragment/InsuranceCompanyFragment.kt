/*
 * Lists the insurance companies for the shop and market held in a CarSaleBus that arrives as a
 * JSON argument, and highlights the company already chosen. newInstance stores the JSON string,
 * and mBus parses it lazily on first use. A null parse result falls back to a default CarSaleBus.
 * On tap, the chosen company's id and name are written into that same bus object, which is emitted
 * on the "insurance" Apollo channel before MenuActivity is finished.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.InsuranceCompany
import com.melberix.ewalker.bean.event.CarSaleBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.fragment_recyclerview.*

/**
 * 保险公司
 */
class InsuranceCompanyFragment : BaseFragment() {
    override fun getLayoutResId() = R.layout.fragment_recyclerview

    companion object {
        private const val KEY_DATA = "data"

        /**
         * The bus travels as a JSON string in the arguments and is only parsed when mBus is first
         * read.
         */
        fun newInstance(data: String): InsuranceCompanyFragment {
            val fragment = InsuranceCompanyFragment()
            val bundle = Bundle()
            bundle.putString(KEY_DATA, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    //通过Json转换成bean对象
    private val mBus: CarSaleBus by lazy { GsonUtil.jsonToBean(arguments?.getString(KEY_DATA)
            ?: "", CarSaleBus::class.java)
            ?: CarSaleBus() }

    private var adapter = CompanyAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        //Item点击事件
        adapter.setOnItemClickListener { _, _, position ->
            with(mBus) {
                // Only these two fields change, so the emitted bus still carries every other field
                // that came in the argument, including the shop and market ids.
                saleInsuranceCompany = adapter.data[position].insureCompanyId
                saleInsuranceCompanyName = adapter.data[position].insureCompanyName
            }
            // The event is emitted before the activity is finished, so listeners receive the
            // choice as the menu closes.
            Apollo.emit("insurance", mBus)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }

        // The loading indicator is hidden in both the success and error callbacks.
        LoadUtils.show(context!!)
        ApiFactory.crmApi.insuranceCompanyList(shopId = mBus.carShopId, marketId = mBus.carMarketId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    // Each item whose id equals the current selection is flagged; for example, a
                    // selection of 7 marks company 7. Duplicate ids would all be marked.
                    it.forEach { item ->
                        if (item.insureCompanyId == mBus.saleInsuranceCompany) {
                            item.status = true
                        }
                    }
                    adapter.setNewData(it)
                    LoadUtils.hidden()
                }, {
                    LoadUtils.hidden()
                })
    }

    // Reuses the item_brand layout with its logo hidden and a check mark for the selected row.
    private class CompanyAdapter(data: List<InsuranceCompany> = emptyList()) : BaseQuickAdapter<InsuranceCompany, BaseViewHolder>(R.layout.item_brand, data) {

        override fun convert(helper: BaseViewHolder, item: InsuranceCompany) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.insureCompanyName)
            // Both branches set both the color and the check mark, because rows are rebound for
            // different items and must not keep a previous row's highlight.
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
