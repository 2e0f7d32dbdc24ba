/*
 * Shows how many customers fall under each channel or each follower, with each row's share of the
 * total as a percentage. A JSON filter from the fragment arguments becomes a StorageBus. Tapping
 * one of two tabs sets its searchMode, fetches counts again and switches which list is visible.
 * Each result is summed over customerNum, and the sum and the same rows go to both adapters. The
 * adapters share one row layout and one percentage format and differ only in the name shown.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.FollowInfo
import com.melberix.ewalker.bean.event.StorageBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.GsonUtil
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_structure_sale.view.*
import java.text.DecimalFormat

class SaleStructureFragment : BaseFragment() {

    companion object {
        private const val KEY_DATA = "data"
        /**
         * The filter travels as a JSON string in the arguments and is read only when mStorageBus
         * is first used.
         */
        fun newInstance(data: String): SaleStructureFragment {
            val fragment = SaleStructureFragment()
            val args = Bundle()
            args.putString(KEY_DATA, data)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Reset to 0 when a fetch starts and replaced by the summed customer count when results
     * arrive.
     */
    private var mTotal = 0
    /**
     * A missing argument becomes an empty string, and a null conversion result falls back to a
     * default StorageBus, so the filter read by getData and the tab clicks is never null.
     */
    private val mStorageBus: StorageBus by lazy {
        GsonUtil.jsonToBean(arguments?.getString(KEY_DATA) ?: "", StorageBus::class.java) ?: StorageBus()
    }

    private val mSourceAdapter: SourceAdapter by lazy {
        SourceAdapter()
    }
    private val mSaleAdapter: SaleAdapter by lazy {
        SaleAdapter()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_structure_sale

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        initTitle()
        // The click changes the shared filter before fetching, so the request uses the new
        // searchMode. The tab switches at once, while the rows arrive later.
        this.view!!.sourceText.setOnClickListener {
            mStorageBus.searchMode = "CHANNEL_ID"
            getData()
            changeTitle(1)
        }
        this.view!!.saleText.setOnClickListener {
            mStorageBus.searchMode = "FOLLOWER_ID"
            getData()
            changeTitle(2)
        }
        getData()
    }
    private fun initTitle() {
        changeTitle(1)
    }

    /**
     * Both tabs are first reset to grey and both lists hidden. Only one is then highlighted and
     * shown, so any type other than 1 or 2 leaves both lists hidden.
     */
    private fun changeTitle(type: Int) {
        view!!.sourceText.setTextColor(ContextCompat.getColor(context!!, R.color.text_black))
        view!!.saleText.setTextColor(ContextCompat.getColor(context!!, R.color.text_black))
        view!!.sourceText.setBackgroundResource(R.drawable.bg_text_grey)
        view!!.saleText.setBackgroundResource(R.drawable.bg_text_grey)
        view!!.sourceList.visibility = View.GONE
        view!!.saleList.visibility = View.GONE
        when (type) {
            1 -> {
                view!!.sourceText.setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
                view!!.sourceText.setBackgroundResource(R.drawable.bg_text_orange)
                view!!.sourceList.visibility = View.VISIBLE
                view!!.item_title.text = getString(R.string.source)
            }
            2 -> {
                view!!.saleText.setTextColor(ContextCompat.getColor(context!!, R.color.text_orange))
                view!!.saleText.setBackgroundResource(R.drawable.bg_text_orange)
                view!!.saleList.visibility = View.VISIBLE
                view!!.item_title.text = getString(R.string.sale)
            }
        }
    }

    /**
     * Both adapters get the same rows whatever the mode, and only the visible list matters. On an
     * error the lists keep their earlier rows.
     */
    private fun getData() {
        mTotal = 0
        ApiFactory.crmApi.countFollowInfo(
                mStorageBus.followState,
                mStorageBus.saleDate,
                mStorageBus.searchMode,
                mStorageBus.searchType,
                mStorageBus.shopId)
                .compose(Composers.handleError())
                .subscribe({
                    // For counts 3, 5 and 2, the total is 10, so the rows show 30.00%, 50.00% and
                    // 20.00%.
                    var total = 0
                    it.forEach {
                        item ->
                        total += item.customerNum
                    }
                    mTotal = total
                    // The total is set before setNewData so that rows rebound by the new data are
                    // divided by the new total and not the old one.
                    mSourceAdapter.setTotal(mTotal)
                    mSourceAdapter.setNewData(it)
                    mSaleAdapter.setTotal(mTotal)
                    mSaleAdapter.setNewData(it)
                }, {

                })
    }

    /**
     * Both lists get the same grey horizontal divider and a vertical linear layout.
     */
    private fun initList() {
        view!!.sourceList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        view!!.sourceList.layoutManager = LinearLayoutManager(context)
        view!!.sourceList.adapter = mSourceAdapter
        view!!.saleList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        view!!.saleList.layoutManager = LinearLayoutManager(context)
        view!!.saleList.adapter = mSaleAdapter
    }

    /**
     * mTotal starts at 1 and keeps that value only until getData calls setTotal.
     */
    private class SourceAdapter(
            data: List<FollowInfo> = listOf(),
            var mTotal: Int = 1
    ) : BaseQuickAdapter<FollowInfo, BaseViewHolder>(R.layout.item_storage, data) {
        /**
         * The pattern always prints two decimal places, so 1/3 of the total shows as 33.33%.
         */
        private val mDecimalFormat: DecimalFormat by lazy {
            DecimalFormat("0.00")
        }
        /**
         * The share is customerNum divided by mTotal, times 100. A total of zero shows 0.00%
         * rather than dividing.
         */
        override fun convert(helper: BaseViewHolder, item: FollowInfo) {
            helper.setText(R.id.title, item.channelName)
                    .setText(R.id.num, item.customerNum.toString())
                    .setText(R.id.proportion, mDecimalFormat
                            .format(if (mTotal == 0) 0.0 else item.customerNum.toDouble() / mTotal * 100) + "%")
            KLog.w("item num ", item.customerNum.toDouble() / mTotal)
        }

        fun setTotal(total: Int) {
            mTotal = total
        }
    }

    /**
     * Same total handling and formatting as SourceAdapter, but each row is labelled with
     * followerName.
     */
    private class SaleAdapter(
            data: List<FollowInfo> = listOf(),
            var mTotal: Int = 1
    ) : BaseQuickAdapter<FollowInfo, BaseViewHolder>(R.layout.item_storage, data) {
        private val mDecimalFormat: DecimalFormat by lazy {
            DecimalFormat("0.00")
        }

        override fun convert(helper: BaseViewHolder, item: FollowInfo) {
            helper.setText(R.id.title, item.followerName)
                    .setText(R.id.num, item.customerNum.toString())
                    .setText(R.id.proportion, mDecimalFormat
                            .format(if (mTotal == 0) 0.0 else item.customerNum.toDouble() / mTotal * 100) + "%")
            KLog.w("item num ", item.customerNum.toDouble() / mTotal)
        }

        fun setTotal(total: Int) {
            mTotal = total
        }
    }
}
