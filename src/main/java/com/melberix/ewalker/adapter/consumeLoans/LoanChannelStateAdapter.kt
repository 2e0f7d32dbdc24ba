/*
 * Maps each ShopOwnerInfo to a status icon and a channel logo in item_loan_channel rows, both
 * picked afresh on every bind.
 */
package com.melberix.ewalker.adapter.consumeLoans

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 贷款渠道状态
 */
class LoanChannelStateAdapter :
    BaseQuickAdapter<ShopOwnerInfo, BaseViewHolder>(
        R.layout.item_loan_channel,
        ArrayList()
    ) {

    override fun convert(helper: BaseViewHolder, item: ShopOwnerInfo) {
        // Any status other than -1 or 1 to 5, such as 0 or a code not listed, reuses the icon of
        // status 2.
        val stateIcon = when (item.status) {
            // 预审核
            -1 -> {
                R.drawable.ic_pre_check
            }
            // 退件
            1 -> {
                R.drawable.ic_state_back
            }
            // 处理中
            2 -> {
                R.drawable.ic_state_checking
            }
            // 审核成功
            3 -> {
                R.drawable.ic_state_check_success
            }
            // 审核失败
            4 -> {
                R.drawable.ic_state_check_refuse
            }
            // 待签署
            5 -> {
                R.drawable.ic_state_sign
            }
            else -> {
                R.drawable.ic_state_checking
            }
        }

        helper.setImageResource(R.id.channelState, stateIcon)
        // channelId is compared as a string, so only exactly "1" gets the ic_loan_czd logo, and
        // every other value, null included, gets ic_loan_xftf.
        if (item.channelId == "1") {
            helper.setImageResource(R.id.channelImg, R.drawable.ic_loan_czd)

        } else {
            helper.setImageResource(R.id.channelImg, R.drawable.ic_loan_xftf)
        }

    }
}
