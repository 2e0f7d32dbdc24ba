/*
 * Shows each intended car as a centred pill-shaped tag made of brand and series name. Padding,
 * margin and background are set in code on every bind rather than taken from the layout.
 */
package com.melberix.ewalker.adapter.crm

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.dip2px

class CrmIntentionCarAdapter(data: List<IntentionModel> = listOf()) : BaseQuickAdapter<IntentionModel, BaseViewHolder>(R.layout.item_string2, data) {
    override fun convert(helper: BaseViewHolder, item: IntentionModel) {
        // Pixel values come from dip2px, so the 4dp and 8dp insets scale with screen density.
        val dp4 = mContext.dip2px(4)
        val dp8 = mContext.dip2px(8)
        val view = helper.getView<TextView>(R.id.text)
        // The cast on the layout params assumes the parent gives this TextView margin-capable
        // params. Otherwise the cast throws, and it is what sets the 16dp start margin.
        view.run {
            setPadding(dp8,dp4,dp8,dp4)
            text="${item.brandName} ${item.seriesName}"
            gravity= Gravity.CENTER
            (layoutParams as ViewGroup.MarginLayoutParams).marginStart= mContext.dip2px(16)
        }
        // The rounded background is set after padding and text but is independent of them, so the
        // order of these calls does not matter.
        helper.setBackgroundRes(R.id.text,R.drawable.shape_rectangle_r20_fwhite_cf5a623)
    }
}
