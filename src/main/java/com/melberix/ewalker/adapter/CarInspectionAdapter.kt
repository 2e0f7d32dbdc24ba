/*
 * Lists inspection cars with a photo, texts, order and sold badges, a creation time and a per-row
 * inspection area. Each row shows either a clickable inspection button or a coloured detect-state
 * label. Taps on that button go to the adapter's child-click listener.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils

class CarInspectionAdapter : BaseQuickAdapter<Car, BaseViewHolder>(R.layout.item_car_retest, emptyList()) {

    override fun convert(helper: BaseViewHolder, item: Car) {
        GlideApp.with(mContext)
                .load(App.instance.getImageUrl(item.carImageUrl))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.carImage))

        // A badge appears only for an exact code: the order image when carOrderState is 1 and the
        // sold image when carAuthState is 10. A null state hides its badge. A missing create time
        // is passed to convertTimestamp as 0.
        helper.setText(R.id.title, item.carTitle)
                .setText(R.id.info, item.subtitle())
                .setText(R.id.vin, item.carVinStr())
                .setVisible(R.id.car_order_state_img, item.carOrderState != null && item.carOrderState == 1)
                .setVisible(R.id.car_sold_state_img, item.carAuthState != null && item.carAuthState == 10)
                .setText(R.id.uptime, DateUtils.convertTimestamp(item.carCreateTime ?: 0))
                .addOnClickListener(R.id.inspection)


        // The inspection button is offered only for cars not in stock state 40 whose detect state is 500
        if (item.carStockState != 40 && item.carDetectState != null && item.carDetectState!! == 500) {
            // Each branch sets the visibility of both views because holders are reused, so only
            // one of the two ever shows.
            helper.setVisible(R.id.inspection, true).setVisible(R.id.inspectionState, false)
        } else {
            // detectStateStr and detectStateColor are resource ids, resolved here through the
            // context into text and a colour.
            helper.setVisible(R.id.inspection, false)
                    .setVisible(R.id.inspectionState, true)
                    .setText(R.id.inspectionState, mContext.getString(item.detectStateStr))
                    .setTextColor(R.id.inspectionState, ContextCompat.getColor(mContext, item.detectStateColor))
        }

    }
}
