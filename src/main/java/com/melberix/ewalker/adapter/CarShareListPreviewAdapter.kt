/*
 * Renders the same item_car_share row as the share list, but as a read-only preview. share and
 * checkStatus are always removed from layout, so neither the selection icon nor the share button
 * appears. The copy-link area is left untouched. The image, title, tag, price and verification
 * mark are bound from the same Car fields as in the share list.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class CarShareListPreviewAdapter(data: ArrayList<Car> = ArrayList()) :
    BaseQuickAdapter<Car, BaseViewHolder>(R.layout.item_car_share, data) {

    override fun convert(helper: BaseViewHolder, item: Car) {
        val imageView = helper.getView<ImageView>(R.id.carImage)
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl("${item.carImageUrl}.r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop()
            .into(imageView)

        // The tag joins mileageStr and time with a slash only when mileageStr is not blank, and
        // violation is visible only for carAuthState 10.
        helper.setText(R.id.tvTitle, item.carTitle)
            .setText(R.id.tvTag, "${item.mileageStr}${if (item.mileageStr.isBlank()) "" else "/"}${item.time}")
            .setText(R.id.price, item.price)
            .setVisible(R.id.violation, item.carAuthState == 10)
            .setImageResource(
                R.id.checkStatusImg, if (item.isSelect) {
                    R.drawable.ic_choose_orange
                } else R.drawable.ic_oval_white
            )
            .setGone(R.id.share, false)
            .setGone(R.id.checkStatus, false)
            .addOnClickListener(R.id.share)
            .addOnClickListener(R.id.checkStatus)

        // Bargain state 1 shows the special-sale badge. With bargain state 0, the reservation
        // badge shows on order state 1 and hides on 0.
        when (item.carBargainPriceState) {
            0 -> {
                when (item.carOrderState) {
                    0 -> {
                        helper.setVisible(R.id.carOrderStatus, false)
                    }
                    1 -> {
                        helper.setVisible(R.id.carOrderStatus, true)
                            .setImageResource(R.id.carOrderStatus, R.drawable.ic_predetermine)
                    }
                }
            }
            1 -> {
                helper.setVisible(R.id.carOrderStatus, true)
                    .setImageResource(R.id.carOrderStatus, R.drawable.ic_car_state_special_sale)
            }
        }
    }
}
