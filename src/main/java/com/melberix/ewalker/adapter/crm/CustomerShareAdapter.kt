/*
 * Shows a pickable list of KeyValueBean values and highlights the row whose value matches the
 * stored selection, ignoring case.
 */
package com.melberix.ewalker.adapter.crm

import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomerShareAdapter(private var selectedItem: String? = null) :
    BaseQuickAdapter<KeyValueBean, BaseViewHolder>(R.layout.item_brand, emptyList()) {

    /**
     * Either overload only stores the text to match; rows change on their next bind, since no
     * refresh is triggered here.
     */
    fun setSelectedItem(selected: KeyValueBean?) {
        selectedItem = selected?.value
    }

    fun setSelectedItem(selected: String?) {
        selectedItem = selected
    }

    override fun convert(helper: BaseViewHolder, item: KeyValueBean) {
        // The logo view is always shown and acts as the checkbox, switching between the chosen and
        // unchosen images, while the check mark stays invisible.
        helper.setGone(R.id.logo, true)
        helper.setVisible(R.id.check_mark, false)
        helper.setText(R.id.name, item.value)


        if (item.value.equals(selectedItem, true)) {
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
            helper.setImageResource(R.id.logo, R.drawable.ic_choose)
        } else {
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
            helper.setImageResource(R.id.logo, R.drawable.crm_disselect)
        }
    }
}
