/*
 * Shows a list of strings where one position, selectPosition, gets a highlighted background and
 * all others use a selector.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StringAdapter(data: MutableList<String>, var selectPosition: Int? = null) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_province, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.text, item)

        selectPosition?.let {
            // selectPosition counts data items, so header rows are subtracted: with one header,
            // selectPosition 2 matches layout position 3.
            if (it < data.size && it == helper.layoutPosition - headerLayoutCount) {
                helper.setBackgroundRes(R.id.text, R.drawable.shape_rectangle_gary_fill_orange_border_radius_8)
                // Returning early keeps the highlight from being overwritten by the default
                // background below.
                return
            }
        }

        helper.setBackgroundRes(R.id.text, R.drawable.selector_province)

    }
}
