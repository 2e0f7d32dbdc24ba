/*
 * Binds a MultiLevelShareBean to an item_transaction_link row: nickname, mobile, level badge and a
 * reward line of the form bounty*percent%=amount元. The level badge is hidden when isNullOrZero is
 * true for the level, and both reward views are hidden when it is true for the bounty.
 */
package com.melberix.ewalker.adapter

import android.view.View
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.MultiLevelShareBean
import com.melberix.ewalker.utils.NumberFormatUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.isNullOrZero
import java.math.BigDecimal

class MultiLevelShareAdapter :
    BaseQuickAdapter<MultiLevelShareBean, BaseViewHolder>(R.layout.item_transaction_link, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: MultiLevelShareBean) {
        helper.setText(R.id.tv_transaction_name, item.userNickname + "：")
            .setText(R.id.tv_transaction_phone, item.userMobile)
            .setGone(R.id.tv_transaction_level, !isNullOrZero(item.userLevel))
            .setText(R.id.tv_transaction_level, NumberFormatUtil.formatInteger(item.userLevel) + "级")
        helper.getView<TextView>(R.id.tv_transaction_money_number).visibility =
            if (isNullOrZero(item.activityBounty)) View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.tv_transaction_money).visibility =
            if (isNullOrZero(item.activityBounty)) View.GONE else View.VISIBLE

        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so the percent keeps two places: a ratio of
        // 0.3333 gives 33.33.
        val transactionContributionValue = BigDecimal(item.rewardRatio * 100.0).setScale(2, 4)

        // The amount is computed from the displayed percent: ratio 0.125 and bounty 200 show
        // 12.5% and 12.5% × 200 = 25.
        var money = transactionContributionValue.multiply(
            BigDecimal(item.activityBounty)
        ).movePointLeft(2).setScale(2, 4).stripTrailingZeros().toPlainString()
        // With that 33.33 and a bounty of 90, the amount is 33.33 × 90 = 2999.7, moved two places
        // left to 29.997, rounded half up to 30.00 and stripped to "30".
        helper.getView<TextView>(R.id.tv_transaction_money_number).text =
            item.activityBounty.toString() + "*" + transactionContributionValue.stripTrailingZeros()
                .toPlainString() + "%=" + money + "元"

    }
}
