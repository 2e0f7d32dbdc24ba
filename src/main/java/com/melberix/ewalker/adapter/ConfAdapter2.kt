/*
 * Shows the same two-level ModelConf/ChildCarConf list as ConfAdapter, with different layouts. The
 * group arrow is rotated instead of swapped: 0 degrees when collapsed and -90 when expanded.
 * Clicking a group animates the arrow toward its new angle and then expands or collapses the row.
 * Child rows always show text: confValue when isShowRight is set, or else one of two fixed strings
 * chosen by selectedState.
 */
package com.melberix.ewalker.adapter

import android.annotation.SuppressLint
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ChildCarConf
import com.melberix.ewalker.bean.ModelConf
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import android.widget.ImageView

class ConfAdapter2(data: ArrayList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    companion object {
        val TYPE_LEVEL_0 = 0
        var TYPE_LEVEL_1 = 1
            private set
    }

    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_conf_type21)
        addItemType(TYPE_LEVEL_1, R.layout.item_conf_type22)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_LEVEL_0 -> {
                item as ModelConf
                val ivExpand = helper.getView<ImageView>(R.id.iv_expend)
                helper.setText(R.id.title, item.confName)
                // The rotation is set directly on every bind because a recycled view may still
                // hold another group's angle.
                if (item.isExpanded) {
                    ivExpand.rotation = -90f
                } else {
                    ivExpand.rotation = 0f
                }

                helper.itemView.setOnClickListener {
                    // The position is taken at click time, since rows above may have been inserted
                    // or removed after binding.
                    val pos = helper.adapterPosition
                    if (item.isExpanded) {
                        // The animation acts on the ImageView captured at bind time for this row.
                        ivExpand.animate().rotation(0f).start()
                        collapse(pos)
                    } else {
                        ivExpand.animate().rotation(-90f).start()
                        expand(pos)
                    }
                }
            }
            TYPE_LEVEL_1 -> {
                item as ChildCarConf
                helper.setText(R.id.key, item.confName)

                if (item.isShowRight) {
                    helper.setText(R.id.value, item.confValue)
                } else {
                    // A null selectedState throws NullPointerException here.
                    if (item.selectedState!!) {
                        helper.setText(R.id.value, "有")
                    } else {
                        helper.setText(R.id.value, "无")
                    }
                }
            }
        }
    }
}
