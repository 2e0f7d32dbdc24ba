/*
 * Shows each IntentionModel's carSaleName in an item_intent_car row and registers the delete icon
 * as a child view, so taps on it reach the adapter's item-child-click listener rather than a
 * handler here.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class IntentCarAdapter :
        BaseQuickAdapter<IntentionModel, BaseViewHolder>(R.layout.item_intent_car, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: IntentionModel) {
        helper.setText(R.id.tvText, item.carSaleName).addOnClickListener(R.id.ivDelete)
    }
}
