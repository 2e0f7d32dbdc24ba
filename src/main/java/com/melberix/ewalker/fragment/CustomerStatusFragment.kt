/*
 * Lists a fixed set of customer statuses, marks the ones whose two-digit code arrives on the
 * "customerStatus" bus channel, and emits the tapped status before finishing MenuActivity. useBus
 * returns true, and getStatus is annotated as a sticky receiver for that channel. getStatus sets
 * the status flag of matching items, and StatusAdapter draws flagged rows with orange text and a
 * check mark.
 */
package com.melberix.ewalker.fragment

import androidx.core.content.ContextCompat
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.event.Status
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.lorsalix.apollo.core.annotations.Sticky
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class CustomerStatusFragment: BaseFragment() {

    companion object {
        fun newInstance() = CustomerStatusFragment()
    }

    // The first entry has a null id, so getStatus never marks it. Every other id is compared in
    // its two-digit form.
    private val adapter by lazy {
        StatusAdapter(
                listOf(
                        Status("全选", null),
                        Status("未指派", 1),
                        Status("待跟进", 2),
                        Status("跟进中", 10),
                        Status("已预约", 11),
                        Status("已预定", 12),
                        Status("取消预定", 13),
                        Status("已成交", 20),
                        Status("已收购", 21),
                        Status("展厅寄卖", 22),
                        Status("网络寄卖", 23),
                        Status("战败", 30),
                        Status("无效", 31)
                )
        )
    }

    override fun getLayoutResId() = R.layout.fragment_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("customerStatus", adapter.data[position] ?: "")
            // Closes the menu screen through AppManager right after emitting.
            AppManager.instance.finishActivity(MenuActivity::class.java)
        }
    }

    override fun useBus(): Boolean {
        return true
    }

    @Receive("customerStatus")
    @Sticky
    fun getStatus(item: String) {
        // Every matching row is marked. For example, item "01" matches id 1, and item "20" matches
        // id 20.
        adapter.data.forEachIndexed { index, status ->
            // Ids are held as numbers; the codes sent around are two digits ("01").
            if (status.statusId != null && "%02d".format(status.statusId) == item) {
                status.status = true
                // Rebinds only that row, so convert redraws it with the selected style.
                adapter.notifyItemChanged(index)
            }
        }
    }

    private class StatusAdapter(data: List<Status>)
        : BaseQuickAdapter<Status, BaseViewHolder>(R.layout.item_brand, data) {

        override fun convert(helper: BaseViewHolder, item: Status) {
            // The logo view of the shared item_brand layout is hidden for status rows.
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.brand, item.statusName)
            // Both branches set the color and the check mark, so a reused holder never keeps the
            // look of its previous row.
            if (item.status) {
                helper.setTextColor(R.id.brand, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.brand, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
