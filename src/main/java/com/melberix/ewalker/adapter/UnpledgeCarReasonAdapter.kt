/*
 * Shows each reason string from the list passed to the constructor as a single text row inside an
 * unpledge car row.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class UnpledgeCarReasonAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string3, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.text, item)
    }
}
