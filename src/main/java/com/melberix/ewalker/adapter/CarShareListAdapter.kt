/*
 * Binds each Car to an item_car_share row for picking cars to share, with cover image, title,
 * mileage and time tag, price, a verification mark and a status badge. showChoose switches the row
 * between a share button and a selection check whose icon follows isSelect. showCopyUrl reveals
 * the copy-link area. Clicks on share, checkStatus and copyUrl are reported through the adapter's
 * item-child-click listener.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class CarShareListAdapter(data: ArrayList<Car> = ArrayList()) :
    BaseQuickAdapter<Car, BaseViewHolder>(R.layout.item_car_share, data) {

    override fun convert(helper: BaseViewHolder, item: Car) {
        val imageView = helper.getView<ImageView>(R.id.carImage)
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl("${item.carImageUrl}.r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop()
            .into(imageView)

        // setVisible hides violation as INVISIBLE, so its space stays reserved, and it shows only
        // when carAuthState is exactly 10.
        helper.setText(R.id.tvTitle, item.carTitle)
            .setText(R.id.tvTag, "${item.mileageStr}${if (item.mileageStr.isBlank()) "" else "/"}${item.time}")
            .setText(R.id.price, item.price)
            .setVisible(R.id.violation, item.carAuthState == 10)
            .setImageResource(
                R.id.checkStatusImg, if (item.isSelect) {
                    R.drawable.ic_choose_orange
                } else R.drawable.ic_oval_white
            )
            .setGone(R.id.share, !item.showChoose)
            .setGone(R.id.checkStatus, item.showChoose)
            .setGone(R.id.copyLL, item.showCopyUrl)
            .addOnClickListener(R.id.share)
            .addOnClickListener(R.id.checkStatus)
            .addOnClickListener(R.id.copyUrl)

        // Bargain state 1 shows the special-sale badge whatever the order state. With bargain
        // state 0, the reservation badge shows for order state 1 and hides for 0. Any other
        // combination leaves the badge as it was.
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
