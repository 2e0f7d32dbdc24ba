/*
 * Binds each IntegralRecord to a two-text list row, showing detailRemark in the text view and the
 * integral value in the description view, both at the large15 size.
 */
package com.melberix.ewalker.adapter.integral

import android.widget.TextView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.integral.IntegralRecord
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.Utils

class IntegralRecodeAdapter : BaseQuickAdapter<IntegralRecord, BaseViewHolder>(R.layout.row_list_text, emptyList()) {

    override fun convert(helper: BaseViewHolder, item: IntegralRecord) {
        // getDimension returns pixels, so the value goes through Utils.px2dip before setTextSize,
        // which reads a bare float as sp.
        helper.getView<TextView>(R.id.text).setTextSize(Utils.px2dip(mContext, mContext.resources.getDimension(R.dimen.text_size_large15)))
        helper.getView<TextView>(R.id.description).setTextSize(Utils.px2dip(mContext, mContext.resources.getDimension(R.dimen.text_size_large15)))
        helper.setText(R.id.text, item.detailRemark)
        helper.setText(R.id.description, item.getIntegral())
    }

}
