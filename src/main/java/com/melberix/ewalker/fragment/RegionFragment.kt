/*
 * Shows a list of regions fetched from the ERP API, marks the one already selected and reports a
 * tap through an event. newInstance stores the current region as JSON plus an optional shop id,
 * which mRegion and mShopId read lazily. onViewCreated sets up the list and its click handler,
 * then starts a request bound to the fragment lifecycle. On success it flags the matching region,
 * fills the adapter and hides the loader; on error it only hides the loader.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.Region
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo

/**
 * Region selection list
 */
class RegionFragment : BaseFragment() {

    private val mShopId: String? by lazy {
        arguments?.getString(KEY_SHOP_ID,"")
    }

    private val mRegion:Region by lazy{
        // The !! throws if the arguments or the region string are absent, so the fragment must be
        // built through newInstance; a string that fails to parse yields an empty Region instead.
        val data=arguments?.getString(KEY_REGION)!!
        GsonUtil.jsonToBean(data, Region::class.java)?:Region()
    }
    private var adapter = RegionAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_ll_grey_h)!!)
            })
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The lambda's adapter shadows the field; its data is the list passed to setNewData, so
        // position indexes the fetched regions. The tapped region is emitted under "region" and
        // MenuActivity is finished.
        adapter.setOnItemClickListener { adapter, view, position ->
            val team:Region = adapter.data[position] as Region
            Apollo.emit("region", team)
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }
        LoadUtils.show(requireActivity())
        // A null shopId reads back as "" through the default in mShopId, and any empty id is sent
        // as null, so both cases make the same request.
        ApiFactory.getErpApi().regionList(mShopId=if(mShopId.isNullOrEmpty()) null else mShopId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ t ->
                    t.forEach {
                        // Matches by regionId: a selected id of 7 sets status on the entry with id
                        // 7, and the adapter uses status to draw the check mark.
                        if(mRegion.regionId==it.regionId) it.status = true
                    }
                    adapter.setNewData(t)
                    LoadUtils.hidden()
                    // The loader is already hidden, so an empty result shows an empty list
                    // together with this message.
                    if (t.size == 0) toast("没有车场信息")
                }) {
                    LoadUtils.hidden()
                }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_license


    private class RegionAdapter : BaseQuickAdapter<Region, BaseViewHolder>(R.layout.item_brand, emptyList()) {

        override fun convert(helper: BaseViewHolder, item: Region) {
            // Rows reuse the brand item layout, so its logo is hidden; both branches set colour
            // and check mark because a recycled holder keeps the previous row's state.
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.brand_name,item.regionName)
            if (item.status) {

                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_orange))

                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }

    companion object {
        private const val KEY_REGION="region"
        private const val KEY_SHOP_ID="key_shop_id"

        /**
         * Both values go into the same Bundle; shopId may be null.
         */
        fun newInstance(data:String,shopId:String?):RegionFragment{
            return RegionFragment().apply {
                val data= Bundle().apply {
                    putString(KEY_REGION,data)
                    putString(KEY_SHOP_ID,shopId)
                }
                arguments=data
            }
        }
    }
}
