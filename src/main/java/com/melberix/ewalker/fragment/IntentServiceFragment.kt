/*
 * Shows a list of insurance companies fetched from the CRM API and lets the user pick one. The
 * caller passes the currently selected company id through `newInstance`. `onViewCreated` then sets
 * up the list, registers the tap handler and starts the request. When the request succeeds, the
 * matching company is flagged and the data is handed to `CompanyAdapter`, which draws that row
 * highlighted. A tap emits the chosen company's id and name under the "intentionService" tag and
 * closes the hosting activity.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.InsuranceCompany
import com.melberix.ewalker.bean.car.IntentServiceBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseFragment
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class IntentServiceFragment : BaseFragment() {

    companion object {
        private const val SELECTED_ID: String = "selected_id"
        fun newInstance(id: String): IntentServiceFragment {
            return IntentServiceFragment().apply {
                arguments = Bundle().apply {
                    putString(SELECTED_ID, id)
                }
            }
        }
    }

    // Read lazily from the arguments; it falls back to an empty string when no id was passed.
    private val mSelectedId: String by lazy { arguments?.getString(SELECTED_ID) ?: "" }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val decor = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // The non-null assertions throw if the fragment has no context or the divider drawable
            // cannot be loaded.
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        }
        recyclerView.addItemDecoration(decor)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The tapped row is looked up by position in the adapter's current data and cast to
        // `InsuranceCompany`, so the list must only ever hold that type.
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit(
                "intentionService",
                IntentServiceBean(
                    (adapter.data[position] as InsuranceCompany).insureCompanyId,
                    (adapter.data[position] as InsuranceCompany).insureCompanyName
                )
            )
            // Safe-call, so nothing is finished if the fragment is no longer attached to an
            // activity.
            activity?.finish()
        }

        // The loader is hidden in both the success and the error callback, so a failed request
        // does not leave it on screen.
        LoadUtils.show(context!!)
        ApiFactory.getCrmApi().insuranceCompanyList()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                // For example, with ids "a", "b" and "c" and a selected id of "b", only "b" gets
                // status true and is drawn orange with a check mark; nothing here sets status back
                // to false.
                for (company in it) {
                    if (company.insureCompanyId == mSelectedId)
                        company.status = true
                }
                adapter.setNewData(it)
                LoadUtils.hidden()
            }, Consumer {
                LoadUtils.hidden()
            })
    }

    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

    // Starts empty and is filled by `setNewData` once the request returns.
    private var adapter = CompanyAdapter()

    private class CompanyAdapter(data: List<InsuranceCompany> = emptyList()) :
        BaseQuickAdapter<InsuranceCompany, BaseViewHolder>(R.layout.item_brand, data) {
        // Both branches set the colour and the check-mark visibility, because recycled rows keep
        // whatever the previous item set.
        override fun convert(helper: BaseViewHolder, item: InsuranceCompany) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.insureCompanyName)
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
