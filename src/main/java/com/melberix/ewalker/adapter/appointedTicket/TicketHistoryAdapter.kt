/*
 * Binds each AppointedTicketBean into an item_ticket_history row, showing its djh, gfmc and cpxh
 * values and toggling the ticketState label by billSourceInfo.
 */
package com.melberix.ewalker.adapter.appointedTicket

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.appointedTicket.AppointedTicketBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TicketHistoryAdapter(data: ArrayList<AppointedTicketBean> = arrayListOf()) :
    BaseQuickAdapter<AppointedTicketBean, BaseViewHolder>(R.layout.item_ticket_history, data) {

    override fun convert(helper: BaseViewHolder, item: AppointedTicketBean) {
        with(helper) {
            setText(R.id.orderCode, item.djh)
            setText(R.id.contactName, item.gfmc)
            setText(R.id.factoryModel, item.cpxh)
            // Only billSourceInfo == 1 hides the state label; any other value shows it again.
            if (item.billSourceInfo == 1)
                // setGone with false makes the view GONE, and with true makes it VISIBLE.
                setGone(R.id.ticketState, false)
            else
                setGone(R.id.ticketState, true)
            // The text is written even while the label is gone, so a recycled row already holds
            // the current text when the label is shown again.
            setText(R.id.ticketState, item.ticketState)
        }
    }
}
