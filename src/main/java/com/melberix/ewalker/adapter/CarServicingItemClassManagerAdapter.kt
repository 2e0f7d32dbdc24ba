/*
 * Shows each string as a row whose edit and delete clicks go to the item-child-click listener; the
 * list starts empty, so items are supplied later.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarServicingItemClassManagerAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_editable_deleteable, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper
            .setText(R.id.name, item)
            .addOnClickListener(R.id.edit)
            .addOnClickListener(R.id.delete)
    }
}
