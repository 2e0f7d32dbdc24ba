/*
 * Renders each IntentListBean as an intention row with name, city, phone, channel, owner,
 * allocation time and a state label whose text, colour and icon come from the bean. The type field
 * decides only whether the owner line shows. The two private extensions map the same transformMark
 * codes 0, 1, 2 and -1 to a drawable and a colour, and fall back to the code-0 look for null or
 * any other value.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.IntentListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import java.util.Date

class IntentListAdapter : BaseQuickAdapter<IntentListBean, BaseViewHolder>(R.layout.item_intention_list, listOf()) {

    /**
     * The owner line is hidden only when this is 1; the default 0, null or any other value leaves
     * it visible.
     */
    var type: Int? = 0

    override fun convert(helper: BaseViewHolder, item: IntentListBean) {
        with(helper) {
            setText(R.id.tvIntentName,
                    item.customerName.run {
                        if (isNullOrEmpty()) {
                            "无姓名"
                        } else item.customerName
                    })
            setText(R.id.tvIntentLocation, item.cityName)
            setText(R.id.tvIntentPhone, item.customerMobile)
            setText(R.id.tvIntentState, item.getStateStr())
            setTextColor(R.id.tvIntentState, item.transformMark.getStateColor())
            setImageResource(R.id.ivIntentState, item.transformMark.getStateResource())
            setText(R.id.tvIntentFrom, "商机来源: " + item.channelName)
            // BaseViewHolder.setGone makes the view VISIBLE when the flag is true and GONE
            // otherwise.
            setGone(R.id.tvIntentPerson, type != 1)
            setText(R.id.tvIntentPerson, "负责人: " + item.userName.run { if (isNullOrEmpty()) "--" else item.userName })
            // A null allocateTime becomes 0L, so the row shows the epoch date formatted by
            // DateUtils.
            setText(R.id.tvIntentTime, DateUtils.date2AllStr(Date(item.allocateTime ?: 0L)))
        }
    }

    private fun Int?.getStateResource(): Int {
        return when (this) {
            0 -> R.drawable.ic_intent_wait_deal
            1 -> R.drawable.ic_un_transform
            2 -> R.drawable.ic_already_transform
            -1 -> R.drawable.ic_already_filter
            else -> R.drawable.ic_intent_wait_deal
        }
    }

    private fun Int?.getStateColor(): Int {
        return when (this) {
            0 -> mContext.getCompatColor(R.color.main_orange)
            1 -> mContext.getCompatColor(R.color.text_gray1)
            2 -> mContext.getCompatColor(R.color.text_orange5)
            -1 -> mContext.getCompatColor(R.color.text_blue3)
            else -> mContext.getCompatColor(R.color.main_orange)
        }
    }

}
