/*
 * Binds Car records to rows through the type-to-layout table registered in init. Each car row
 * loads its photo with Glide under App.instance.imageUrl and joins the mileage and licence state
 * into one subtitle. It then sets several badges and picks between a price block and a negotiable
 * label. Several views are set more than once in convert, and the last call decides what shows.
 */
package com.melberix.ewalker.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils

import java.util.Date

/**
 * Row layout is chosen by the item's type: Car.Title is a section header and Car.Item is a car row. Each Car
 * must report one of these, or convert draws nothing for it.
 */
class BuyCarItemAdapter(data: List<Car> = emptyList()) : BaseMultiItemQuickAdapter<Car, BaseViewHolder>(data) {
    /**
     * The type keys must match what each Car reports, because convert switches on the same
     * constants through helper.itemViewType.
     */
    init {
        addItemType(Car.Title, R.layout.item_header)
        addItemType(Car.Item, R.layout.item_car_detail)
    }

    override fun convert(helper: BaseViewHolder, item: Car) {
        when (helper.itemViewType) {
            Car.Title -> {
                helper.setText(R.id.title_text, item.carTitle)
                        .setText(R.id.more, "更多")
            }
            Car.Item -> {
                //车辆图片
                val carImg: ImageView = helper.getView(R.id.car_photo)
                // The photo URL is the app-wide image base joined with the item's relative path.
                // The same drawable shows while the image loads and if the load fails.
                GlideApp.with(mContext).load(App.instance.imageUrl + item.carImageUrl)
                        .error(R.drawable.item_car_placeholder)
                        .placeholder(R.drawable.item_car_placeholder)
                        .centerCrop()
                        .into(carImg)
                //车辆年份
                val licence = when (item.carLicenceState) {
                    1 -> {
                        val date = item.carLicenceDate
                        // carLicenceDate is read as epoch milliseconds, and Date.year counts from
                        // 1900. A timestamp in 2018 gives year 118, which becomes "2018年". A null
                        // date gives an empty string, so the subtitle ends in a bare slash.
                        if (date != null) "${Date(date).year + 1900}年" else ""
                    }
                    // Any state other than 1 or 3, including null, falls through to the
                    // unregistered label.
                    3 -> "新车"
                    else -> "未上牌"
                }
                //车辆里程数
                val mileage = "${item.carMileage}万公里/$licence"
                // authentication is set twice in this chain, and the later check (carAuthState ==
                // 10) is the one that holds. A null sale time is formatted as timestamp 0.
                helper.setText(R.id.car_title, item.carTitle)
                        .setVisible(R.id.authentication, item.carAuthState == 1)
                        .setText(R.id.car_subtitle, mileage)
                        .setText(R.id.car_state, item.marketInfo)
                        .setTextColor(R.id.car_state, ContextCompat.getColor(mContext, R.color.text_grey))
                        .setVisible(R.id.car_order_state_img, item.carOrderState == 1)
                        .setVisible(R.id.authentication, item.carAuthState == 10)
                        .setVisible(R.id.car_sale_state, false)
                        .setText(R.id.car_sale_time, DateUtils.convertTimestamp(item.carSaleTime ?: 0L))

                // This runs after the setVisible on car_order_state_img, so it overrides it. State
                // 30 shows the image and every other state removes it with GONE.
                if (item.carSaleState == 30) {
                    helper.setGone(R.id.car_order_state_img, true)
                } else {
                    helper.setGone(R.id.car_order_state_img, false)
                }

                // A null price counts as 0. Only a positive price shows the price block, and zero,
                // negative or null shows the negotiable label instead.
                if ((item.carRetailPrice ?: 0.0) > 0) {
                    helper.setText(R.id.car_price, item.carRetailPrice.toString())
                            .setGone(R.id.car_price_ll, true)
                            .setGone(R.id.negotiable, false)
                } else {
                    helper.setGone(R.id.car_price_ll, false)
                            .setGone(R.id.negotiable, true)
                }
            }
        }
    }
}
