/*
 * Lists mortgage companies for the market and shop held in a `CarSaleBus` that the caller passes
 * as a JSON string. The current sale's mortgage is marked as selected. Tapping a row writes that
 * mortgage's name and id into the same `CarSaleBus` object. The object is then emitted under the
 * "mortgage" tag, and `MenuActivity` is finished through `AppManager`. The loader is shown before
 * the request and hidden on both success and failure.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.MortgageCompany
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

class MortgageCompanyFragment : BaseFragment() {

    companion object {
        private const val KEY_DATA: String = "data"
        fun newInstance(data: String): MortgageCompanyFragment {
            return MortgageCompanyFragment().apply {
                arguments = Bundle().apply { putString(KEY_DATA, data) }
            }
        }
    }

    private var adapter = MortgageAdapter()

    // Parsed once on first use. A missing argument becomes "", and a null parse result falls back
    // to a fresh `CarSaleBus`, so the market, shop and mortgage fields then come from its
    // defaults.
    private val mBus: CarSaleBus by lazy {
        val data = arguments?.getString(KEY_DATA) ?: ""
        GsonUtil.jsonToBean(data, CarSaleBus::class.java) ?: CarSaleBus()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit(
                "mortgage",
                mBus.apply {
                    saleMortgageName = adapter.data[position].mortgageName
                    saleMortgageId = adapter.data[position].mortgageId
                })
            // Finishes `MenuActivity` by class through the app-wide manager rather than finishing
            // this fragment's own activity.
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }

        LoadUtils.show(context!!)
        // the second parameter keeps its default
        ApiFactory.getCrmApi().mortgageList(mBus.carMarketId, shopId = mBus.carShopId)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                // Compares against the mortgage id already stored in the passed sale, so a
                // previous choice shows as checked; matching rows are only ever set to true here.
                for (company in it) {
                    if (company.mortgageId == mBus.saleMortgageId)
                        company.status = true
                }
                adapter.setNewData(it)
                LoadUtils.hidden()
            }, {
                LoadUtils.hidden()
            })
    }

    // Reuses the brand row layout with the logo hidden; only the name and the check mark are
    // shown.
    private class MortgageAdapter(data: List<MortgageCompany> = emptyList()) :
        BaseQuickAdapter<MortgageCompany, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: MortgageCompany) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.mortgageName)
            // Both branches set the colour and the check-mark visibility, because recycled rows
            // would otherwise keep the last item's state.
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
