/*
 * Binds order-progress log entries, with each row showing the entry's remark text and, when
 * present, its creation time.
 */
package com.melberix.ewalker.adapter.finance

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.ProgressStatue
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero

import java.util.Date

class ProgressAdapter : BaseQuickAdapter<ProgressStatue, BaseViewHolder>(R.layout.item_progress) {

    override fun convert(helper: BaseViewHolder, item: ProgressStatue) {
        helper.setText(R.id.content, item.remark)

        // A null or zero timestamp hides the time row; otherwise the value goes to Date as epoch
        // milliseconds and DateUtils.date2AllStr formats it for display.
        if (item.orderLogCreateTime.isNullOrZero()) {
            helper.setGone(R.id.tv_time, false)
        } else {
            helper.setGone(R.id.tv_time, true)
            helper.setText(R.id.tv_time, DateUtils.date2AllStr(Date(item.orderLogCreateTime!!)))
        }
    }
}
