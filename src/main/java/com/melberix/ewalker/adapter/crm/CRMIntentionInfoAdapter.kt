/*
 * Fills one row per intention lead. transformMark picks a status icon, label and colour. The row
 * then shows the customer name, city, phone, source channel and allocation time. Every branch sets
 * the icon, the text and the colour, so a recycled row never keeps status styling from an earlier
 * item.
 */
package com.melberix.ewalker.adapter.crm

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.CRMIntentionInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import java.util.Date

class CRMIntentionInfoAdapter(data: List<CRMIntentionInfo> = listOf()) : BaseQuickAdapter<CRMIntentionInfo, BaseViewHolder>(R.layout.item_cm_intention_info, data) {
    override fun convert(helper: BaseViewHolder, item: CRMIntentionInfo) {
        // Marks 0, 1 and 2 have their own styling. Any other value, including null, gets the last
        // style.
        when(item.transformMark){
            0->{
                helper.setImageResource(R.id.icon,R.drawable.ic_intent_wait_deal)
                helper.setText(R.id.main,"待处理")
                helper.setTextColor(R.id.main,mContext.getCompatColor(R.color.main_orange))
            }
            1->{
                helper.setImageResource(R.id.icon,R.drawable.ic_un_transform)
                helper.setText(R.id.main,"未转化")
                helper.setTextColor(R.id.main,mContext.getCompatColor(R.color.main_grey2))
            }
            2->{
                helper.setImageResource(R.id.icon,R.drawable.ic_already_transform)
                helper.setText(R.id.main,"已转化")
                helper.setTextColor(R.id.main,mContext.getCompatColor(R.color.c_F5A623))
            }
            else->{
                helper.setImageResource(R.id.icon,R.drawable.ic_already_filter)
                helper.setText(R.id.main,"已过滤")
                helper.setTextColor(R.id.main,mContext.getCompatColor(R.color.text_blue3))
            }
        }
        // A null or blank customer name is replaced with the text_no_name string, so the name slot
        // is never empty.
        helper.setText(R.id.name,if(item.customerName.isNullOrBlank()) mContext.getString(R.string.text_no_name) else item.customerName)
        // BaseQuickAdapter's setGone shows the view when its flag is true and hides it otherwise.
        // The city is visible only when cityName has non-blank text.
        helper.setGone(R.id.city,!item.cityName.isNullOrBlank())
        helper.setText(R.id.city,item.cityName)
        helper.setText(R.id.phone,item.customerMobile)
        helper.setText(R.id.host,mContext.getString(R.string.text_intention_from)+":"+item.channelName)
        // allocateTime must be non-null because of the !!. It is passed to Date(...) as a
        // timestamp and printed with date and time.
        helper.setText(R.id.time,mContext.getString(R.string.customer_get_time)+":"+DateUtils.date2AllStr(Date(item.allocateTime!!)))
    }
}
