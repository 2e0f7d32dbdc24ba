/*
 * Binds each TicketContact into an item_ticket_contact row, filling in name with ID card, address
 * and mobile, and registering clicks on the edit, delete and container views so the host's
 * child-click listener can tell them apart.
 */
package com.melberix.ewalker.adapter.appointedTicket

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.appointedTicket.TicketContact
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import splitties.init.appCtx

class TicketContactAdapter(data: ArrayList<TicketContact> = arrayListOf()) :
    BaseQuickAdapter<TicketContact, BaseViewHolder>(
        R.layout.item_ticket_contact, data
    ) {

    override fun convert(helper: BaseViewHolder, item: TicketContact) {
        with(helper) {
            // Name and ID card share one view, with the ID inside full-width parentheses.
            setText(R.id.contactName, "${item.contactName}（${item.contactIdcard}）")
            setText(R.id.contactAddress, appCtx.resources.getString(R.string.text_address2, item.contactAddress))
            setText(R.id.contactMobile, appCtx.resources.getString(R.string.text_mobile2, item.contactMobile))
            addOnClickListener(R.id.btnEdit, R.id.btnDelete, R.id.clContainer)
        }
    }
}
