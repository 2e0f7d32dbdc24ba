/*
 * Binds each financing order (SingleCarBean) to one item_finance row, in either a selection mode
 * or a plain listing mode chosen at construction. convert colours the state text by its flow-state
 * code, shows the first mortgaged car's image and details, formats the amount, and works out a
 * repayment countdown remark and a transfer button from the bean. The countdown flag and the
 * transfer flag set along the way decide at the end whether divider line1 is shown, so those steps
 * must stay before it. Taps on selectIcon and turnCar are only registered as child clicks for the
 * adapter's listener to handle.
 */
package com.melberix.ewalker.adapter.finance

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.singleFinance.SingleCarBean
import com.melberix.ewalker.enum_.finance.FinanceOrderState.*
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import java.math.BigDecimal
import java.util.Date
import kotlin.math.abs

/**
 * 我的金融-单车-列表
 */
class FinanceSingleCarAdapter(private val selectedMode: Boolean = false) :
    BaseQuickAdapter<SingleCarBean, BaseViewHolder>(R.layout.item_finance, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: SingleCarBean) {
        // In this library's helper, setGone(id, true) makes the view visible, so the selection
        // circle appears only in selectedMode.
        helper.setGone(R.id.selectIcon, selectedMode)

        helper.setText(R.id.order, mContext.getString(R.string.text_order, item.orderCode))
        helper.setText(R.id.state, item.getOrderState())
        helper.setTextColor(
            R.id.state, when (item.orderFlowState) {
                ORDER_STATE_1.code -> mContext.getCompatColor(R.color.main_grey2)
                ORDER_STATE_10.code -> mContext.getCompatColor(R.color.red)
                ORDER_STATE_30.code -> mContext.getCompatColor(R.color.text_black)
                ORDER_STATE_700.code, ORDER_STATE_710.code, ORDER_STATE_720.code, ORDER_STATE_730.code ->
                    mContext.getCompatColor(R.color.c_007EFF)
                ORDER_STATE_80.code, ORDER_STATE_100.code, ORDER_STATE_110.code, ORDER_STATE_120.code,
                ORDER_STATE_200.code, ORDER_STATE_210.code, ORDER_STATE_300.code, ORDER_STATE_310.code,
                ORDER_STATE_400.code, ORDER_STATE_420.code, ORDER_STATE_510.code, ORDER_STATE_520.code,
                ORDER_STATE_530.code -> mContext.getCompatColor(
                    R.color.main_orange
                )
                ORDER_STATE_410.code, ORDER_STATE_411.code -> mContext.getCompatColor(
                    R.color.c_09B600
                )
                ORDER_STATE_500.code -> mContext.getCompatColor(R.color.main_orange)
                ORDER_STATE_600.code, ORDER_STATE_610.code, ORDER_STATE_620.code,
                ORDER_STATE_625.code, ORDER_STATE_630.code, ORDER_STATE_640.code -> mContext.getCompatColor(
                    R.color.c_09B600
                )
                else -> mContext.getCompatColor(R.color.text_black)
            }
        )

        // 详情
        val singleCar = item.mortgageOrderCarList!![0]
        // Only the first car of mortgageOrderCarList is shown, so the list must hold at least one
        // entry; the .r_400xh_300 suffix is added to the stored path before
        // App.instance.getImageUrl builds the URL, and the placeholder also serves as the error
        // image.
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl(singleCar.carImageUrl + ".r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.image))
        helper.setText(R.id.title, singleCar.carTitle)
        helper.setText(R.id.vin, mContext.getString(R.string.text_vin, singleCar.carVin))

        // Selection mode shows the required repayment in 元, listing mode the order amount in 万;
        // both must be non-null, are rounded half-up to two places and then turned into Double, so
        // 12.345 becomes 12.35 and 12.50 prints as 12.5.
        val string = if (selectedMode) { // 计划
            mContext.getString(
                R.string.text_plan_back_money_num2,
                "${BigDecimal(item.orderRepayRequiredMoney!!).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()}元"
            )
        } else {// 我的列表
            mContext.getString(
                R.string.text_borrow_money_num2,
                "${BigDecimal(item.orderMoney!!).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()}万"
            )
        }

        val spanString = SpannableString(string)
        val amountColor = ContextCompat.getColor(mContext, R.color.main_orange)
        // Everything from character index 5 to the end is painted orange, which relies on both
        // string resources putting the amount after a five-character label.
        spanString.setSpan(
            ForegroundColorSpan(amountColor),
            5,
            spanString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        helper.setText(R.id.amount, spanString)

        // Set on every bind because rows are recycled and would otherwise keep the previous item's
        // checked state.
        helper.setBackgroundRes(
            R.id.selectIcon,
            if (item.selectedState) R.drawable.ic_oval_checked
            else R.drawable.ic_oval_unchecked
        )

        // A distanceRepayDays of 0 means no countdown remark at all.
        val repayEnable = item.distanceRepayDays != 0

        // 如果有倒计时
        val textview = helper.getView<TextView>(R.id.state_remark)
        // Clears any icon left by a previously bound row before the branches below may set a new
        // one.
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        var countDownEnable = repayEnable
        if (repayEnable) {
            helper.setGone(R.id.state_remark, true)
            when {
                // Positive days: 1 to 7 show a green due-in tip with an expiry icon; more than 7,
                // e.g. 10, hides the remark and clears countDownEnable so it no longer counts
                // towards the divider.
                item.distanceRepayDays > 0 -> {                             //正常还款 （1-7）
                    if (item.distanceRepayDays <= 7) {
                        textview.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.c_09B600
                            )
                        )
                        textview.text =
                            mContext.getString(
                                R.string.text_back_date_tip,
                                abs(item.distanceRepayDays).toString()
                            )
                        textview.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_expiration_date,
                            0,
                            0,
                            0
                        )
                    } else {
                        helper.setGone(R.id.state_remark, false)
                        countDownEnable = false
                    }
                }
                else -> {                                                   //逾期
                    // Negative days mean overdue; abs turns e.g. -3 into "3" for the red overdue
                    // tip with a warning icon.
                    textview.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                    textview.text =
                        mContext.getString(
                            R.string.text_over_date_tip,
                            abs(item.distanceRepayDays).toString()
                        )
                    textview.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_warning,
                        0,
                        0,
                        0
                    )
                }
            }
        } else {
            helper.setGone(R.id.state_remark, false)
        }

        // Selection mode hides the date and listens for taps on the selection circle; listing mode
        // shows orderCreateTime, which must be non-null and is treated as epoch milliseconds,
        // formatted by DateUtils.date2MMDD.
        if (selectedMode) {
            helper.addOnClickListener(R.id.selectIcon)
            helper.setGone(R.id.date, false)
        } else {
            helper.setGone(R.id.date, true)
            helper.setText(
                R.id.date, DateUtils.date2MMDD(Date(item.orderCreateTime!!))
            )
        }

        val mortgageList = item.mortgageTurnList
        var isTurnEnable = false

        // The transfer button is shown and made clickable only when mortgageTurnList has entries.
        if (!mortgageList.isNullOrEmpty()) { // 转单车
            isTurnEnable = true
            helper.setGone(R.id.turnCar, true)
            helper.addOnClickListener(R.id.turnCar)
        } else {
            helper.setGone(R.id.turnCar, false)
        }

        // 有倒计时或有转单车时显示
        helper.setGone(R.id.line1, isTurnEnable || countDownEnable)
    }
}
