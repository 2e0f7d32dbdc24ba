/*
 * Renders statistics rows: each row shows a count and a localized title picked from the item's
 * key. The constructor can set a text color for the counts. When that color is null, every bind
 * falls back to the white color resource.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor

/**
 * textColor is read on every bind, so changing it only affects rows bound afterwards, not rows
 * already on screen.
 */
class StatisticsAdapter(var textColor: Int? = null) :
    BaseQuickAdapter<KeyValueBean, BaseViewHolder>(R.layout.item_statistics, ArrayList()) {
    override fun convert(
        helper: BaseViewHolder,
        item: KeyValueBean
    ) {
        // A value of exactly "0" is shown as "-". Any other value, including "0.0", is shown
        // unchanged.
        helper.setText(R.id.count, if (item.value == "0") "-" else item.value) //数量
        helper.setTextColor(R.id.count, textColor ?: mContext.getCompatColor(R.color.white))
        // Each known key maps to its own string resource. An unrecognized key leaves the title
        // empty rather than showing the raw key, so a new key needs its own branch here to be
        // labelled.
        val str = when (item.key) {
            "unbindRFID" -> mContext.getString(R.string.text_unbingRFID)
            "boundRFID" -> mContext.getString(R.string.text_boundRFID)
            "ljcjtg" -> mContext.getString(R.string.text_ljcjtg)
            "tm" -> mContext.getString(R.string.text_tm)
            "yd" -> mContext.getString(R.string.text_yd)
            "zc" -> mContext.getString(R.string.text_zc)
            "zk" -> mContext.getString(R.string.text_zk)
            "rkz" -> mContext.getString(R.string.text_rkz)
            "wcj" -> mContext.getString(R.string.text_wcj)
            "wrk" -> mContext.getString(R.string.text_wrk)
            "wsj" -> mContext.getString(R.string.text_wsj)
            "ycc" -> mContext.getString(R.string.text_ycc)
            "ycj" -> mContext.getString(R.string.text_ycj)
            "yck" -> mContext.getString(R.string.text_yck)
            "ysj" -> mContext.getString(R.string.text_ysj)
            "yyd" -> mContext.getString(R.string.text_yyd)
            "yzy" -> mContext.getString(R.string.text_yzy)
            "cjtg" -> mContext.getString(R.string.text_cjtg)
            "jqdy" -> mContext.getString(R.string.text_jqdy)
            "ljcj" -> mContext.getString(R.string.text_ljcj)
            "ljck" -> mContext.getString(R.string.text_ljck)
            "ljlr" -> mContext.getString(R.string.text_ljlr)
            "xsck" -> mContext.getString(R.string.text_xsck)
            "xzcl" -> mContext.getString(R.string.text_xzcl)
            "xzkh" -> mContext.getString(R.string.text_xzkh)
            "cjwtg" -> mContext.getString(R.string.text_cjwtg)
            "sjcls" -> mContext.getString(R.string.text_sjcls)
            "xzsjs" -> mContext.getString(R.string.text_xzsjs)
            "ljcgwtg" -> mContext.getString(R.string.text_ljcjwtg)
            else -> ""
        }

        helper.setText(R.id.carTypeTitle, str)
    }

}
