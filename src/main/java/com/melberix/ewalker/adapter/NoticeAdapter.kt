/*
 * Fills each notice row with a fixed icon, the title, the message and the notice time formatted by
 * DateUtils.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.notice.Notice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils

import java.util.Date

/**
 * The array is wrapped without copying, so the adapter's list is fixed-size and backed by that
 * array.
 */
class NoticeAdapter(data: Array<Notice>) : BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.item_notice, data.asList()) {
    override fun convert(helper: BaseViewHolder, item: Notice) {
        // item.time is taken as epoch milliseconds.
        val dateStr = DateUtils.date2AllStr(Date(item.time))
        helper.setImageResource(R.id.notice_img, R.drawable.icon_wxshop)
                .setText(R.id.notice_title, item.title)
                .setText(R.id.notice_time, dateStr)
                .setText(R.id.notice_message, item.message)
    }
}
