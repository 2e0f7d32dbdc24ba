/*
 * Reacts to a tap in the channel popup's list by moving the selection to row i, storing that row's
 * channelId on the activity, closing the popup and reloading the list.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class ChannelItemClickListener(consumer: ChannelListConsumer) :
    BaseQuickAdapter.OnItemClickListener {

    val consumer: ChannelListConsumer

    init {
        this.consumer = consumer
    }

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {

        consumer.activity.mChannelId = consumer.activity.channelAdapter?.data?.get(i)?.channelId
        // Clears the old row's flag first, so mChannelStaffPosition must still hold the previous
        // index here; it is updated only after both flags change.
        consumer.activity.channelAdapter?.data
            ?.get(consumer.activity.mChannelStaffPosition)?.status = false
        consumer.activity.channelAdapter?.data
            ?.get(i)?.status = true
        consumer.activity.mChannelStaffPosition = i
        consumer.activity.channelAdapter?.notifyDataSetChanged()
        consumer.activity.fromPop.dismiss()
        consumer.activity.reRefresh()
    }
}
