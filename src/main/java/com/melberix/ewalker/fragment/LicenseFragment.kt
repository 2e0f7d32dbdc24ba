/*
 * Shows a single-choice list of three license states and reports the one tapped. The current
 * choice arrives as a JSON string argument and is parsed lazily into mChooseLicese. mData uses it
 * to mark the matching entry, and the adapter draws that entry highlighted. Tapping a row emits
 * that row's LicenseBus on the Apollo "license" channel and then asks AppManager to finish
 * MenuActivity.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.event.LicenseBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.lorsalix.apollo.core.Apollo

/**
 * Registers the fragment under this ARouter path so it can be opened by route as well as through
 * newInstance.
 */
@Route(path = "/app/license")
class LicenseFragment : BaseFragment() {

    /**
     * Builds three options with licenseStatus 1, 2 and 3. Any option whose status equals the
     * parsed choice gets status = true, so a choice with status 2 highlights only the second row.
     * A status outside 1 to 3 marks none. Reading this first forces mChooseLicese to parse the
     * arguments.
     */
    private val mData by lazy {
        val licenseError = LicenseBus()
        licenseError.licenseStr = "已经上牌"
        licenseError.licenseStatus = 1
        val licenseOk = LicenseBus()
        licenseOk.licenseStr = "未上牌"
        licenseOk.licenseStatus = 2
        val licenseNew = LicenseBus()
        licenseNew.licenseStr = "新车"
        licenseNew.licenseStatus = 3
        val list = listOf(licenseError, licenseOk, licenseNew)
        list.forEach {
            if (it.licenseStatus == mChooseLicese.licenseStatus) {
                it.status = true
            }
        }
        return@lazy list
    }
    private val adapter by lazy {
        LicenseAdapter(mData)
    }

    private class LicenseAdapter(data: List<LicenseBus>) : BaseQuickAdapter<LicenseBus, BaseViewHolder>(R.layout.item_brand, data) {

        /**
         * Both branches set the colour and the check mark because rows are recycled and would
         * otherwise keep the previous item's look. setVisible(false) hides the mark but keeps its
         * space.
         */
        override fun convert(helper: BaseViewHolder, item: LicenseBus) {
            helper.setGone(R.id.logo, false)
                    .setText(R.id.name, item.licenseStr)
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                        .setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                        .setVisible(R.id.check_mark, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                        .apply { setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!) })
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                .layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                .adapter = adapter
        // The emitted object comes from adapter.data, which is the mData list. The emit happens
        // before MenuActivity is finished.
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("license", adapter.data[position])
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_license

    private val mChooseLicese by lazy {
        // The !! throws if arguments or the KEY_LICENSE string is missing, so the fragment needs
        // that argument set. A null parse result falls back to a new LicenseBus.
        GsonUtil.jsonToBean(arguments?.getString(KEY_LICENSE)!!, LicenseBus::class.java) ?: LicenseBus()
    }

    companion object {

        private const val KEY_LICENSE = "license"

        fun newInstance(data: String): LicenseFragment {
            return LicenseFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_LICENSE, data)
                }
            }
        }
    }
}
