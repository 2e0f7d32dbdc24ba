/*
 * Shows a color swatch and name for each car color option, and draws the name in orange when the
 * option's state is true.
 */
package com.melberix.ewalker.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BaseCarColorOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatDrawable
import com.gg.utils.getCompatColor
import com.socks.library.KLog

/**
 * 文件描述: 款式选项颜色
 */
class GridColorAdapter : BaseQuickAdapter<BaseCarColorOption, BaseViewHolder>(R.layout.item_color_grid, listOf()) {
    override fun convert(helper: BaseViewHolder, item: BaseCarColorOption) {
        val iv = helper.getView<ImageView>(R.id.colorImg)
        // A non-empty colorCode becomes a plain color swatch, and an empty one shows the
        // half-black icon; Color.parseColor throws for strings it cannot parse.
        val code = item.colorCode
        if (!code.isNullOrEmpty()) {
            KLog.w("color", Color.parseColor(code))
            iv.setImageDrawable(ColorDrawable(Color.parseColor(code)).mutate())
            iv.visibility = View.VISIBLE
        } else {
            iv.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_half_black)?.mutate())
        }
        // These four names override what was set above with a fixed icon, so a "白色" option shows
        // the white icon even if it has a code; any other name reapplies its code, which leaves
        // the half-black icon when the code is empty.
        when (item.colorName) {
            "多彩" -> {
                iv.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_mulity_color)?.mutate())
            }
            "其他" -> {
                iv.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_colorful)?.mutate())
            }
            "白色" -> {
                iv.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_white)?.mutate())
            }
            "双色" -> {
                iv.setImageDrawable(mContext.getCompatDrawable(R.drawable.ic_half_black)?.mutate())
            }
            else -> {
                if (!code.isNullOrEmpty()) {
                    iv.setImageDrawable(ColorDrawable(Color.parseColor(code)).mutate())
                }

            }
        }
        helper.setText(R.id.colorName, item.colorName)
        helper.setTextColor(R.id.colorName, mContext.getCompatColor(if (item.state) R.color.text_orange else R.color.text_black))
    }

}
