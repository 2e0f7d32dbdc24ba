/*
 * Renders a mixed car list with two row kinds, section titles and car cards. The item type each
 * Car reports picks the layout registered in init, and convert branches on that same type. Title
 * rows get an icon chosen by matching their text against two string resources. Car rows load a
 * picture through Glide and set name, subtitle, market state, sale date, flags and price, with
 * each flag shown or removed according to a status field.
 */
package com.melberix.ewalker.adapter.buyCar

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import java.util.Date

class BuyCarItemAdapter(data: List<Car> = listOf()) : BaseMultiItemQuickAdapter<Car, BaseViewHolder>(data) {

    init {
        addItemType(Car.Title, R.layout.item_buy_car_title)
        addItemType(Car.Item, R.layout.item_car_detail)
    }

    override fun convert(helper: BaseViewHolder, item: Car) {
        when (helper.itemViewType) {
            Car.Title -> {
                helper.setText(R.id.title_text, item.carTitle).setText(R.id.more, "更多")
                when (item.carTitle) {
                    // Titles that match neither resource clear the icon, so a recycled title row
                    // never keeps the previous row's icon.
                    mContext.getString(R.string.subscribe_car_source) -> helper.setImageResource(R.id.ivLeftIcon, R.drawable.ic_subscribe_car)
                    mContext.getString(R.string.recommended_car_source) -> helper.setImageResource(R.id.ivLeftIcon, R.drawable.ic_recommend_car)
                    else -> helper.setImageDrawable(R.id.ivLeftIcon, null)
                }
            }
            Car.Item -> {
                helper.apply {
                    val carIconUrl = item.carImageUrl
                    val iconView = getView<ImageView>(R.id.car_icon)
                    // The stored image path goes through App.instance.getImageUrl before loading,
                    // and the same placeholder shows while loading and when loading fails.
                    GlideApp
                        .with(
                            mContext
                        ).load(App.instance.getImageUrl(carIconUrl))
                        .error(R.drawable.item_car_placeholder)
                        .placeholder(R.drawable.item_car_placeholder)
                        .centerCrop()
                        .into(iconView)
                    setText(R.id.car_name, item.carSaleName)
                        .setText(R.id.car_sub, item.subtitle())
                        .setText(R.id.car_state, if (item.market != null) item.marketInfo else item.clientMarketInfo)
                        .setTextColor(
                            R.id.car_state,
                            ContextCompat.getColor(
                                mContext,
                                R.color.text_gray
                            )
                        )
                        .setVisible(R.id.slightSecond, (item.carDetectState ?: 0) >= 520)
                        .setGone(R.id.car_sale_time, true)
                        .setText(
                            R.id.car_sale_time,
                            DateUtils.convertday(Date(item.carSaleTime ?: 0L))
                        )
                    // Each flag uses setGone, where true shows the view and false removes it from
                    // layout; the on-sale flag also swaps its image between two drawables for
                    // states 1 and 2.
                    if (item.carOrderState == 1) {//预售
                        setGone(R.id.car_pre_sale_flag, true)
                    } else {
                        setGone(R.id.car_pre_sale_flag, false)
                    }
                    if (item.carBargainPriceState == 1) {
                        setGone(R.id.car_at_or_on_sale_flag, true)
                        setImageResource(R.id.car_at_or_on_sale_flag, R.drawable.ic_on_sale)
                    } else if (item.carBargainPriceState == 2) {//在售2
                        setGone(R.id.car_at_or_on_sale_flag, true)
                        setImageResource(R.id.car_at_or_on_sale_flag, R.drawable.ic_at_sale)
                    } else {
                        setGone(R.id.car_at_or_on_sale_flag, false)
                    }
                    if (item.carSaleState == 30) {//抢售
                        setGone(R.id.car_rush_sale_flag, true)
                    } else {
                        setGone(R.id.car_rush_sale_flag, false)
                    }
                    // A null, zero or negative carRetailPrice hides the price block and shows the
                    // no-price view; a price of 12.5 prints as "12.5" through Double.toString.
                    if ((item.carRetailPrice ?: 0.0) > 0.0) {
                        setText(R.id.car_price, item.carRetailPrice.toString())
                            .setGone(R.id.car_price_ll, true)
                            .setGone(R.id.car_no_price, false)
                    } else {
                        setGone(R.id.car_price_ll, false)
                            .setGone(R.id.car_no_price, true)
                    }
                }

            }

        }

    }
}
