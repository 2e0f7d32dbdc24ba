/*
 * Lists loan channel alternatives as radio rows and marks as selected the one whose loansCanalCode
 * equals currChannelCode.
 */
package com.melberix.ewalker.adapter.consumeLoans

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResultAlternative
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 预约成单 - 贷款渠道选择 adapter
 */
class LoanChannelAdapter(
    var currChannelCode: String? = null
) :
    BaseQuickAdapter<ReservationOrderResultAlternative, BaseViewHolder>(
        R.layout.item_consume_loans_channel,
        ArrayList()
    ) {

    /**
     * Binding a matching item also sets its state to true, while items that don't match keep
     * whatever state they had; a null currChannelCode matches only items whose code is also null.
     */
    override fun convert(helper: BaseViewHolder, item: ReservationOrderResultAlternative) {
        if (item.loansCanalCode == currChannelCode) {
            item.state = true
            helper.setImageResource(R.id.icon, R.drawable.ic_radio_button_selected)
        } else {
            helper.setImageResource(R.id.icon, R.drawable.ic_radio_button_unselected)
        }
        helper.setText(R.id.user, item.loansCanalName)
    }
}
