/*
 * Fills one list row per operation-log entry. convert turns the numeric log type into a fixed
 * label, decides whether the time line shows a trailing arrow, and writes the time and the
 * operator.
 */
package com.melberix.ewalker.adapter.crm

import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.OperateLogInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import java.util.Date

class CRMFollowInfoAdapter(data: List<OperateLogInfo> = listOf()) : BaseQuickAdapter<OperateLogInfo, BaseViewHolder>(R.layout.item_cm_follow_info, data) {
    override fun convert(helper: BaseViewHolder, item: OperateLogInfo) {
        val tvCore = helper.getView<TextView>(R.id.main)
        val tvTime = helper.getView<TextView>(R.id.time)
        // Types 1 to 4 each have their own label. Any other value, null included, falls through to
        // the follow-up label.
        when (item.customerLogType) {
            1 -> tvCore.text = "新增"
            2 -> tvCore.text = "分配"
            3 -> tvCore.text = "编辑"
            4 -> tvCore.text = "商机转化"
            else -> tvCore.text = "跟进"
        }
        // Only log types other than 1 and 2 show the arrow
        if(item.customerLogType==1||item.customerLogType==2){
            // Passing 0 in every slot clears an arrow left behind by a recycled row.
            tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }else{
            tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hot_brand_arrow, 0)
        }
        // customerLogCreateTime goes into Date(...) as a millisecond timestamp. It must be
        // non-null, or the !! throws while binding.
        tvTime.text = mContext.getString(R.string.text_time2, DateUtils.date2AllStr(Date(item.customerLogCreateTime!!)))
        // The operator's name and mobile, joined by one space, fill the single argument of
        // text_add_user.
        helper.setText(R.id.host,mContext.getString(R.string.text_add_user,item.userName+" "+item.userMobile))
    }
}
