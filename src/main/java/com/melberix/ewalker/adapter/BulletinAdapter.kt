/*
 * Lists bulletin notices with a single row type. Each row shows a fixed icon, the title, the
 * formatted update time and the content.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BulletinItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import java.util.Date

class BulletinAdapter(data: ArrayList<BulletinItem>) : BaseMultiItemQuickAdapter<BulletinItem, BaseViewHolder>(data) {

    companion object{
        /**
         * This is the only view type registered, so an item reporting any other type has no layout
         * here.
         */
        const val TYPE_SYSTEM = 1
    }

    init {
        addItemType(TYPE_SYSTEM, R.layout.item_bullentin)
    }

    override fun convert(helper: BaseViewHolder, item: BulletinItem) {
        when (helper.itemViewType) {
            TYPE_SYSTEM -> {
                // Precondition: bulletin and noticeUpdateTime must be non-null, because !! throws
                // otherwise. The value is read as milliseconds since the epoch by Date before
                // DateUtils formats it.
                val date = DateUtils.date2AllStr(Date(item.bulletin?.noticeUpdateTime!!))
                helper.setImageResource(R.id.notice_img, R.drawable.icon_wxshop)
                        .setText(R.id.title, item.bulletin?.noticeTitle)
                        .setText(R.id.date, date)
                        .setText(R.id.content, item.bulletin?.noticeContent)
            }
        }
    }

}
