/*
 * Binds each Car to a card: a resized cover image, title, mileage and time subtitle, market text,
 * verify badge, sale time and price. Pre-sale and bargain flags also appear, and every visibility
 * is set on each bind so recycled cards don't keep stale flags.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import java.util.Date

class SquareBuyCarItemAdapter(data: List<Car> = emptyList()) : BaseQuickAdapter<Car, BaseViewHolder>(R.layout.item_square_car_detail, data) {
    override fun convert(helper: BaseViewHolder, item: Car) {

        val image = helper.getView<ImageView>(R.id.ivCar)
        // A fixed suffix is appended to the image key before App.instance turns it into a URL.
        GlideApp.with(mContext).load(App.instance.getImageUrl("${item.carImageUrl}.r_400xh_400"))
                .error(R.drawable.ic_buy_car_square_placeholder)
                .placeholder(R.drawable.ic_buy_car_square_placeholder)
                .centerCrop()
                .into(image)

        // Example: mileageStr "X" and time "Y" give "X/Y". A blank mileageStr gives just "Y", with
        // no leading slash.
        val mileage = "${item.mileageStr}${if (item.mileageStr.isBlank()) "" else "/"}${item.time}"
        // Market text comes from marketInfo when market is non-null, otherwise from
        // clientMarketInfo. A null detect state counts as 0, so the badge shows only at 520 or
        // more. A null sale time is formatted as epoch 0.
        helper.setText(R.id.tvCarTitle, item.carSaleName)
                .setText(R.id.tvCarSubTitle, mileage)
                .setText(R.id.tvCarMarketInfo, if (item.market != null) item.marketInfo else item.clientMarketInfo)
                .setVisible(R.id.ivVerify, (item.carDetectState ?: 0) >= 520)
                .setText(R.id.tvTime, DateUtils.convertday(Date(item.carSaleTime ?: 0L)))

        when (item.carOrderState) {
            1 -> helper.setGone(R.id.car_pre_sale_flag, true)
            else -> helper.setGone(R.id.car_pre_sale_flag, false)
        }
        // States 1 and 2 show the same view with different drawables; any other value, including
        // null, hides it.
        when (item.carBargainPriceState) {
            1 -> {
                helper.setGone(R.id.car_at_or_on_sale_flag, true)
                helper.setImageResource(R.id.car_at_or_on_sale_flag, R.drawable.ic_on_sale)
            }
            2 -> {
                helper.setGone(R.id.car_at_or_on_sale_flag, true)
                helper.setImageResource(R.id.car_at_or_on_sale_flag, R.drawable.ic_at_sale)
            }
            else -> helper.setGone(R.id.car_at_or_on_sale_flag, false)
        }
        // A null price counts as 0.0, so a null or non-positive price hides the price block and
        // shows tvPriceText instead. A price of 12.5 is shown as "12.5".
        if (item.carRetailPrice ?: 0.0 > 0) {
            helper.setText(R.id.tvPrice, item.carRetailPrice.toString())
                    .setGone(R.id.car_price_ll, true)
                    .setGone(R.id.tvPriceText, false)
        } else {
            helper.setGone(R.id.car_price_ll, false).setGone(R.id.tvPriceText, true)
        }
    }
}
