/*
 * Lists plain strings and tints the one equal to selectedItem. Padding, 15sp size and text colour
 * are set in code on every bind rather than taken from the layout.
 */
package com.melberix.ewalker.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.dip2px
import com.gg.utils.getCompatColor

class SingleStringSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string, ArrayList()) {
    /**
     * Read only while binding, so after changing it the owner must notify the adapter before the
     * tint moves. Null tints nothing, and if several strings are equal, all of them are tinted.
     */
    var selectedItem: String? = null
    override fun convert(helper: BaseViewHolder, item: String) {
        val backgroundColor = if (selectedItem != null && item == selectedItem) {
            mContext.getCompatColor(R.color.c_FFF1E9)
        } else {
            mContext.getCompatColor(R.color.white)
        }
        helper.setText(com.gg.image.R.id.text, item)
        helper.getView<TextView>(com.gg.image.R.id.text)
                .apply {
                    // dip2px converts 16dp to pixels for the current screen density.
                    setPadding(
                            context.dip2px(16),
                            context.dip2px(16),
                            context.dip2px(16),
                            context.dip2px(16),
                    )
                    textSize = 15f
                    setTextColor(ContextCompat.getColor(context, R.color.text_black1))
                }
        helper.setBackgroundColor(com.gg.image.R.id.text, backgroundColor)
    }
}
