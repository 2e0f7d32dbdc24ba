/*
 * Binds one Ticket to a voucher card row, building the title, expiry, state label, amount and
 * usage note from its fields. Product type, card source, card type and card state choose which
 * views show and how they are styled. Styled views are set in both branches, because recycled rows
 * would otherwise keep the previous ticket's look.
 */
package com.melberix.ewalker.adapter.mine

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ticket.Ticket
import com.melberix.ewalker.utils.NumberFormatUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor
import com.gg.utils.DateUtils

import java.util.Date

import org.jetbrains.anko.dip

class TicketAdapter(data: List<Ticket> = listOf()) : BaseQuickAdapter<Ticket, BaseViewHolder>(R.layout.item_mine_ticket, data) {

    override fun convert(helper: BaseViewHolder, item: Ticket) {
        helper.setText(R.id.ticketNo, mContext.getString(R.string.text_ticket_code) + item.cardNo)
        // Only product type 3 with voucher source 1 or 2 is titled by warrantyOrderType followed
        // by the order number; every other ticket uses its product name.
        val sourceType = when {
            item.cardProductType == 3 -> {
                if (item.voucherSource == 1 || item.voucherSource == 2) {
                    item.warrantyOrderType.plus(item.orderNo)
                } else {
                    item.cardProductName
                }
            }
            else -> {
                item.cardProductName
            }
        }
        helper.setText(R.id.ticketName, sourceType)


        // A null cardLoseTime shows "--"; otherwise the value goes to Date(Long), so it is read as
        // epoch milliseconds.
        val validityDate = if (item.cardLoseTime == null) {
            "--"
        } else {
            DateUtils.date2Str(Date(item.cardLoseTime!!))
        }
        helper.setText(R.id.availableTime, mContext.getString(R.string.text_ticket_validity_date) + validityDate)
        helper.setText(R.id.cardState, item.cardStateName)

        // setGone shows the view when its flag is true, so the purchase order line appears only
        // for card source 3, though its text is always set.
        helper.setGone(R.id.ticketBuyOrderId, item.cardSource == 3)
        helper.setText(R.id.ticketBuyOrderId, "采购订单号:" + item.orderNo)

        //加载卡券类型
        helper.setText(R.id.availableType, item.cardTypeName)

        helper.setText(R.id.ticketAttribute, item.productSubTypeName)

        // product type 3 with state 0: highlighted, clickable state label
        if (item.cardProductType==3&&item.cardState == 0) {
            helper.setTextColor(R.id.cardState, Color.WHITE)
            helper.setBackgroundRes(R.id.cardState, R.drawable.shape_rectangle_orange_r100)
            helper.getView<TextView>(R.id.cardState).textSize = 11f
            helper.getView<View>(R.id.cardState).apply { setPadding(dip(12), dip(6), dip(12), dip(6)) }
            helper.addOnClickListener(R.id.cardState)
        } else {
            // Undo the highlight's colour, size, background and padding, since a recycled row may
            // have shown a clickable type 3 ticket.
            helper.setTextColor(R.id.cardState, mContext.getCompatColor(R.color.main_grey2))
            helper.getView<TextView>(R.id.cardState).textSize = 13f
            helper.getView<TextView>(R.id.cardState).setBackgroundColor(0)
            helper.getView<View>(R.id.cardState).setPadding(0, 0, 0, 0)
        }

        //加载卡券金额
        var cardAmount = "--"
        // A null amount stays "--", which still gets the unit appended for card types 1 and 2.
        if (item.cardAmount!=null) {
            cardAmount = NumberFormatUtil.scaleNum(item.cardAmount!!,2)
        }

        when (item.cardType) {
            1 -> {
                cardAmount += " " + mContext.getString(R.string.text_zhe)

                val styledText = SpannableString(cardAmount)
                // The whole text starts at 20sp and the later span shrinks only the last character
                // to 13sp, so the unit is fully small only if text_zhe is one character.
                styledText.setSpan(AbsoluteSizeSpan(20, true), 0, styledText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                styledText.setSpan(AbsoluteSizeSpan(13, true), styledText.length - 1, styledText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                helper.setText(R.id.availableValue, styledText)

                helper.setGone(R.id.availableValue, true)
                helper.setBackgroundRes(R.id.useConditionBackground, R.drawable.shape__fill_fff9ed_r10)
            }
            2 -> {
                cardAmount = cardAmount + " " + mContext.getString(R.string.text_yuan)

                val styledText = SpannableString(cardAmount)
                // Here the 20sp span stops one short of the end: "12.00" plus a space and a
                // one-character unit has length 7, so characters 0 to 5 are 20sp and character 6
                // is 13sp.
                styledText.setSpan(AbsoluteSizeSpan(20, true), 0, styledText.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                styledText.setSpan(AbsoluteSizeSpan(13, true), styledText.length - 1, styledText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                helper.setText(R.id.availableValue, styledText)

                helper.setGone(R.id.availableValue, true)
                helper.setBackgroundRes(R.id.useConditionBackground, R.drawable.shape__fill_eff6ff_r10)
            }
            else -> {
                // Card types other than 1 and 2 hide the amount and use a white condition
                // background.
                helper.setGone(R.id.availableValue, false)
                helper.setBackgroundRes(R.id.useConditionBackground, R.drawable.shape__fill_ffffff_r10)
            }
        }


        helper.setText(R.id.description, mContext.getString(R.string.text_ticket_use_description) + item.issuerDesc)

        //可使用
        if (!item.cardUsable) {
            helper.setAlpha(R.id.rootView, 0.5f)
        } else {
            helper.setAlpha(R.id.rootView, 1f)
        }
    }
}
