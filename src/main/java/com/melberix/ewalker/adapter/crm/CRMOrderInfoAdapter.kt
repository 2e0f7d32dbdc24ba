/*
 * Fills one row per closed order: date, price, deposit, car, an icon chosen by order type and an
 * optional payment-mode line. Labels come from string resources and are joined with ": ".
 */
package com.melberix.ewalker.adapter.crm

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.OrderInfo
import com.melberix.ewalker.utils.MathUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import java.util.Date

class CRMOrderInfoAdapter(data: List<OrderInfo> = listOf()) : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_cm_order_info, data) {
    /**
     * orderTime must be non-null for the date line. A null orderPrice is formatted as 0.0 instead
     * of failing.
     */
    override fun convert(helper: BaseViewHolder, item: OrderInfo) {
        //成交日期
        helper.setText(R.id.date, "${mContext.getString(R.string.text_transaction_date)}: ${DateUtils.date2Str(Date(item.orderTime!!))}")
        //成交价格
        helper.setText(R.id.price, "${mContext.getString(R.string.text_transaction_prize)}: ${(mContext.getString(R.string.text_credit_actual_amount, MathUtils.formatDoubleValue(item.orderPrice ?: 0.0, 2)))}")

        // When isNullOrZero flags the deposit, a "--" placeholder is shown instead of a formatted
        // amount.
        helper.setText(R.id.deposit, mContext.getString(R.string.text_earnest)+": ${if(isNullOrZero(item.orderDeposit)) "--"  else mContext.getString( R.string.text_credit_actual_amount,MathUtils.formatDoubleValue(item.orderDeposit?:0.0,2))}")
        // Types 1 and 3 get the first icon with the payment line hidden. Every other type shows
        // the second icon plus the payment mode.
        when (item.orderType) {
            1, 3 -> {
                helper.setImageResource(R.id.icon, R.drawable.ic_yuding)
                helper.setGone(R.id.payType,false)
            }
            else -> {
                helper.setImageResource(R.id.icon, R.drawable.ic_yiyuding)
                helper.setGone(R.id.payType,true)
                // Trade mode 1 shows the cash string. Any other value, null included, shows the
                // mortgage string.
                helper.setText(R.id.payType,"${mContext.getString(R.string.pay_type)}: ${ when(item.orderTradeMode){ 1->{mContext.getString(R.string.cash)} else->{mContext.getString(R.string.mortgage)}}}")
            }
        }
        // Only the first car of customerOrderCarList is shown. A null list fails at the !!, and an
        // empty list fails at get(0).
        helper.setText(R.id.car, "${mContext.getString(R.string.text_transaction_car)}: ${item.customerOrderCarList?.get(0)!!.carSaleName}")

    }
}
