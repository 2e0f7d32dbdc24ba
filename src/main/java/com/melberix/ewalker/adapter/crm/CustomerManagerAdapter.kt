/*
 * Binds each Customer to a list row, writing name, level, city, follow state, up to two phone
 * numbers, budget range, deal probability, creation time, follower and intended cars into the
 * row's views. Colours and labels come from lazily resolved resources. The customerType passed in
 * only decides whether the follow-state label shows. Because customerType is a var, the caller can
 * change it and then rebind.
 */
package com.melberix.ewalker.adapter.crm

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.enum_.crmN.CustomerState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Calendar

class CustomerManagerAdapter(
    data: List<Customer> = emptyList(),
    var customerType: Int = 0,
) :
    BaseQuickAdapter<Customer, BaseViewHolder>(
        R.layout.item_client_manager,
        data
    ) {

    /**
     * Resolved on first use and reused by every row afterwards.
     */
    private val orangeColor by lazy {
        getCompatColor(mContext, R.color.main_orange)
    }

    private val greyColor by lazy {
        getCompatColor(mContext, R.color.main_grey2)
    }

    private val yellowColor by lazy {
        getCompatColor(mContext, R.color.c_F5A623)
    }

    private val textIntentionRange by lazy {
        mContext.getString(R.string.budget_interval2)
    }

    private val textFollowName by lazy {
        mContext.getString(R.string.body_principal)
    }

    private val textCreateTime by lazy {
        mContext.getString(R.string.create_time)
    }

    private val textProbability by lazy {
        mContext.getString(R.string.text_turnover_probability2)
    }

    private val textIntentionCar by lazy {
        mContext.getString(R.string.intention_car)
    }

    override fun convert(helper: BaseViewHolder, item: Customer) {
        helper.setText(R.id.levelTxt, item.levelTxt)
        helper.setText(R.id.name, item.customerName)
        helper.setText(R.id.car_brand, item.cityName)

        // The follow state picks the colour of both the state label and the level; STATE_40 only
        // colours the level because the state label is hidden for that state below.
        when (item.followState) {
            CustomerState.STATE_20.code -> {
                helper.setTextColor(R.id.follow_state, orangeColor)
                helper.setTextColor(R.id.levelTxt, orangeColor)
            }
            CustomerState.STATE_30.code -> {
                helper.setTextColor(R.id.follow_state, greyColor)
                helper.setTextColor(R.id.levelTxt, greyColor)
            }
            CustomerState.STATE_40.code -> {
                helper.setTextColor(R.id.levelTxt, yellowColor)
            }
            else -> {
                helper.setTextColor(R.id.follow_state, greyColor)
                helper.setTextColor(R.id.levelTxt, greyColor)
            }
        }

        // setGone shows the view when passed true, so the state label appears unless customerType
        // is 2 or the state is STATE_40.
        val showFollowState = customerType != 2 && item.followState != CustomerState.STATE_40.code
        helper.setGone(R.id.follow_state, showFollowState)
        helper.setText(R.id.follow_state, CustomerState.getDescByCode(item.followState))

        // Mobiles is a comma-separated string; only the first two entries are shown and a blank
        // entry hides its view, so "123,,456" shows 123 and hides the second phone.
        val mobiles = item.mobiles?.split(",")
        if (!mobiles.isNullOrEmpty()) {
            if (!mobiles[0].isBlank()) {
                helper.setGone(R.id.phone, true)
                helper.setText(R.id.phone, mobiles[0])
            } else {
                helper.setGone(R.id.phone, false)
            }

            if (mobiles.size > 1 && !mobiles[1].isBlank()) {
                helper.setGone(R.id.phone1, true)
                helper.setText(R.id.phone1, mobiles[1])
            } else {
                helper.setGone(R.id.phone1, false)
            }

        } else {
            helper.setGone(R.id.phone, false)
            helper.setGone(R.id.phone1, false)
        }

        // Both budget bounds must be non-null or !! throws; each is rounded half-up to two places,
        // so 15.678 and 30 print as 15.68—30.0.
        var budgetMinDouble = item.budgetMin!!
        budgetMinDouble = BigDecimal(budgetMinDouble).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        var budgetMaxDouble = item.budgetMax!!
        budgetMaxDouble = BigDecimal(budgetMaxDouble).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

        helper.setText(
            R.id.intention,
            "$textIntentionRange$budgetMinDouble—$budgetMaxDouble 万元"
        )

        helper.setText(
            R.id.probability,
            textProbability + (item.fixtureChance?.let { DecimalFormat("0%").format(it / 100) } ?: "-")
        )

        val calendar = Calendar.getInstance()
        // A missing creation time falls back to the current time rather than leaving the date
        // empty.
        calendar.timeInMillis = item.customerCreateTime ?: System.currentTimeMillis()
        helper.setText(
            R.id.createDate,
            "${textCreateTime}：" + DateUtils.date2AllStr(calendar.time)
        )

        helper.setText(
            R.id.follow_up,
            textFollowName + (item.followerName ?: "-")
        )

        // Each intention adds "brand  series,", so two entries give "A  X,B  Y," and trimming then
        // cutting the last character leaves "A  X,B  Y"; an empty list keeps -.
        val buffer = StringBuilder()
        item.intentionList.forEach {
            buffer.append(it.brandName)
            buffer.append("  ")
            buffer.append(it.seriesName)
            buffer.append(",")
        }

        // Drop the trailing comma
        var intentionCarStr = "-"
        if (!buffer.toString().trim().isBlank()) {
            intentionCarStr = buffer.toString().trim()
            intentionCarStr = intentionCarStr.substring(0, intentionCarStr.length - 1)
        }

        helper.setText(
            R.id.android,
            "$textIntentionCar：$intentionCarStr"
        )
    }


}
