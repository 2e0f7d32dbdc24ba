/*
 * Shows configuration as a two-level expandable list. Group rows hold a ModelConf with a title and
 * an expand/collapse icon. Child rows hold a ChildCarConf with a name and either a text value or a
 * selected/unselected icon. The init block maps view types 0 and 1 to their layouts. convert casts
 * the item by view type, so each item's class must match the type it reports. Clicking a group
 * calls the library's expand or collapse at that row, which inserts or removes its children in the
 * adapter data.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ChildCarConf
import com.melberix.ewalker.bean.ModelConf
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class ConfAdapter(data: ArrayList<MultiItemEntity>, var mType: Int = TYPE_TEXT) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    companion object {
        val TYPE_LEVEL_0 = 0
        const val TYPE_STATUS = 1
        const val TYPE_TEXT = 2
        var TYPE_LEVEL_1 = 1
            private set
    }

    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_conf_type1)
        addItemType(TYPE_LEVEL_1, R.layout.item_conf_type2)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_LEVEL_0 -> {
                // The cast throws ClassCastException if an item reporting this type is not a
                // ModelConf.
                item as ModelConf
                helper
                    .setText(R.id.title, item.confName)
                    .setImageResource(R.id.iv_expend, if (item.isExpanded) R.drawable.ic_expand else R.drawable.ic_collpse)
                helper.itemView.setOnClickListener {
                    // The position is read when the click happens, not at bind time, because
                    // expanding or collapsing other groups shifts rows.
                    val pos = helper.adapterPosition

                    if (item.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }
                }
            }
            TYPE_LEVEL_1 -> {
                item as ChildCarConf
                helper.setText(R.id.key, item.confName)

                // When isShowRight is true, the text value is shown and the status icon is hidden;
                // otherwise the reverse.
                if (item.isShowRight) {
                    helper.setText(R.id.value, item.confValue)
                    helper.setGone(R.id.status, false)
                    helper.setGone(R.id.value, true)
                } else {
                    helper.setGone(R.id.status, true)
                    helper.setGone(R.id.value, false)
                    // A null selectedState throws NullPointerException on this path.
                    if (item.selectedState!!) {
                        helper.setImageResource(R.id.status, R.drawable.ic_select)
                    } else {
                        helper.setImageResource(R.id.status, R.drawable.ic_unselect)
                    }
                }
            }
        }
    }

}
