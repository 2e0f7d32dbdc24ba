/*
 * Shows intention records through data-binding layouts. getItemView inflates each row and stores
 * its binding in a view tag, which the holder reads back in convert. convert also sets the
 * follow-state button text and icon.
 */
package com.melberix.ewalker.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.View
import android.view.ViewGroup

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.intention.Intention
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class IntentionAdapter(layoutResId: Int, data: List<Intention> = emptyList()) : BaseQuickAdapter<Intention, IntentionAdapter.IntentionViewHolder>(layoutResId, data) {
    override fun convert(helper: IntentionViewHolder, item: Intention) {
        val binding: ViewDataBinding = helper.getBind()
        // binding variable id of the item
        binding.setVariable(1, item)
        binding.executePendingBindings()
        // Clicks on this child are routed to the adapter's item-child click listener, not to the
        // row click.
        helper.addOnClickListener(R.id.distribution)
        // Only followState 0 gives the assign label. Any other value, including a null
        // customerInfo, shows the details label.
        helper.setText(R.id.distribution, if (item.customerInfo?.followState != 0) "详情" else "分配")
                .setImageResource(R.id.intention_state, when (item.customerInfo?.followState) {
                    1 -> R.drawable.ic_state_to_be_follow_up
                    10 -> R.drawable.ic_state_following_up
                    20 -> R.drawable.ic_state_reservation
                    30 -> R.drawable.ic_state_defeat
                    40 -> R.drawable.ic_state_invalid
                    50 -> R.drawable.ic_state_deal
                    else -> 0
                })
    }

    /**
     * DataBindingUtil.inflate returns null for a layout that is not a data-binding layout. In that
     * case this falls back to plain inflation and no binding tag is stored.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(mLayoutInflater, layoutResId, parent, false)
        if (binding != null) {
            binding.root.setTag(R.id.intention_dataBinding, binding)
            return binding.root
        }

        return super.getItemView(layoutResId, parent)
    }

    inner class IntentionViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Reads the tag that getItemView stored on the row's root view.
         */
        fun getBind() = itemView.getTag(R.id.intention_dataBinding) as ViewDataBinding
    }
}
