/*
 * Shows key-value items as text rows and marks the row whose value equals selectedItem, ignoring
 * case. The two setters only store the value and do not refresh the list, so rows already drawn
 * change only when they are rebound.
 */
package com.melberix.ewalker.adapter

import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommonSelectedAdapter(private var selectedItem: String? = null): BaseQuickAdapter<KeyValueBean, BaseViewHolder>(R.layout.item_brand, emptyList()) {

    fun setSelectedItem(selected: KeyValueBean?) {
        // A null bean clears the selection, so no row is marked.
        selectedItem = selected?.value
    }

    fun setSelectedItem(selected:String?) {
        selectedItem = selected
    }

    override fun convert(helper: BaseViewHolder, item: KeyValueBean) {
        // setGone with false hides the logo on every row.
        helper.setGone(R.id.logo, false)
        helper.setText(R.id.brand, item.value)
        if (item.value.equals(selectedItem, true)) {
            helper.setTextColor(R.id.brand, ContextCompat.getColor(mContext, R.color.text_orange))
            helper.setVisible(R.id.check_mark, true)
        } else {
            helper.setTextColor(R.id.brand, ContextCompat.getColor(mContext, R.color.text_black))
            helper.setVisible(R.id.check_mark, false)
        }
    }
}
