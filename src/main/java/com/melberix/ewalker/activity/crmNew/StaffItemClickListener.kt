/*
 * Handles a tap in the staff popup by recording row i and that row's userId on the activity and
 * copying the userId into the staff adapter. It then closes the popup and reloads the list.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class StaffItemClickListener(consumer: StaffListConsumer) :
    BaseQuickAdapter.OnItemClickListener {

    val consumer: StaffListConsumer

    init {
        this.consumer = consumer
    }

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        consumer.activity.mStaffStatusPosition = i
        consumer.activity.mUserId = consumer.activity.staffAdapter?.data?.get(i)?.userId
        consumer.activity.staffAdapter?.userId = consumer.activity.mUserId
        consumer.activity.staffPop.dismiss()
        consumer.activity.reRefresh()
    }
}
