/*
 * Lists reserved-car entries, each as one line joining three getter results with no separator. The
 * delete view is registered as a child click, which the owner's listener handles.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.IntentionAlreadyOrcer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReservedCarAdapter : BaseQuickAdapter<IntentionAlreadyOrcer, BaseViewHolder>(R.layout.item_intent_car, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: IntentionAlreadyOrcer) {
        helper.setText(R.id.tvText, item.getLogistics() + item.getOrderMode() + item.getTradeMode())
                .addOnClickListener(R.id.delete)
    }
}
