/*
 * Binds each colour option to a row with a swatch image, a name and a selection mark. The swatch
 * is picked in two passes. The first pass uses colorCode, or a fallback drawable when the code is
 * blank. The second pass lets four fixed colorName values replace it with bundled drawables, and
 * otherwise applies colorCode again. The item's state flag then sets either orange text with a
 * visible check mark or black text with the mark hidden.
 */
package com.melberix.ewalker.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BaseCarColorOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatDrawable
import com.socks.library.KLog

class ColorAdapter : BaseQuickAdapter<BaseCarColorOption, BaseViewHolder>(R.layout.item_color, emptyList()) {

    override fun convert(helper: BaseViewHolder, item: BaseCarColorOption) {
        val colorCodeView = helper.getView<ImageView>(R.id.color_code)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // colorCode fails the binding here, before any swatch is drawn.
        if (!item.colorCode.isNullOrEmpty()) KLog.w("color", Color.parseColor(item.colorCode!!))
        when {
            // mutate() keeps this row's drawable state from being shared with other rows that load
            // the same resource.
            item.colorCode.isNullOrEmpty() -> colorCodeView.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_half_black)?.mutate())
            else -> {
                // For example, "#FF0000" gives a solid red fill.
                colorCodeView.setImageDrawable(ColorDrawable(Color.parseColor(item.colorCode!!)).mutate())
                colorCodeView.visibility = View.VISIBLE
            }
        }
        // Names are matched by exact string equality, and a match overrides the first pass. For
        // any other name, the code swatch is reapplied only when colorCode is present, so a blank
        // code keeps the fallback set above.
        when (item.colorName) {
            "白色" -> colorCodeView.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_white)?.mutate())
            "双色" -> colorCodeView.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_half_black)?.mutate())
            "多彩" -> colorCodeView.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_mulity_color)?.mutate())
            "其他" -> colorCodeView.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_colorful)?.mutate())
            else -> if (!item.colorCode.isNullOrEmpty()) colorCodeView.setImageDrawable(ColorDrawable(Color.parseColor(item.colorCode!!)).mutate())
        }
        helper.setText(R.id.color_name, item.colorName)
        // Both branches set the text colour and the mark, so a recycled view never keeps the
        // previous row's highlight.
        if (item.state) {
            helper.setTextColor(R.id.color_name, ContextCompat.getColor(mContext, R.color.text_orange))
            helper.setVisible(R.id.check_mark, true)
        } else {
            helper.setTextColor(R.id.color_name, ContextCompat.getColor(mContext, R.color.text_black))
            helper.setVisible(R.id.check_mark, false)
        }
    }
}
