/*
 * Binds reservation orders into rows. Each row shows the user name, model name and creation time,
 * a process button shown only for eligible orders, and a channel icon chosen by channelId.
 */
package com.melberix.ewalker.adapter.consumeLoans

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ReservationOrder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import java.util.Date

/**
 *
 * 预约成单 adapter
 */
class ReservationOrderAdapter :
    BaseQuickAdapter<ReservationOrder, BaseViewHolder>(
        R.layout.item_reservation_order,
        ArrayList()
    ) {

    override fun convert(helper: BaseViewHolder, item: ReservationOrder) {
        // A null model name shows as an empty string, and a null creation time falls back to 0 ms,
        // the epoch.
        helper.setText(R.id.user, mContext.getString(R.string.text_user, item.name.toString()))
            .setText(
                R.id.tvCarType,
                mContext.getString(R.string.text_car_type, item.modelName ?: "")
            )
            .setText(
                R.id.createTime,
                mContext.getString(
                    R.string.create_time2,
                    DateUtils.date2Str(
                        Date(item.consumerOrderCreateTime ?: 0)
                    )
                )
            )

        //仅 makeStatus 为 1 且渠道不为 2 时显示处理按钮
        if (item.makeStatus != 1 || item.channelId=="2") {
            // With false, setGone hides the button as GONE, so it takes no layout space.
            helper.setGone(R.id.tvReservation, false)

        } else {
            helper.setGone(R.id.tvReservation, true)
            // Registering the child id here sends taps on the button to the adapter's item-child
            // click listener.
            helper.addOnClickListener(R.id.tvReservation)
        }

        // Only channelId exactly "1" gets ic_czd_small, and every other value, null included, gets
        // ic_hpl_small.
        if (item.channelId == "1") {
            helper.setImageResource(R.id.channelImg, R.drawable.ic_czd_small)

        } else {
            helper.setImageResource(R.id.channelImg, R.drawable.ic_hpl_small)
        }

    }
}
