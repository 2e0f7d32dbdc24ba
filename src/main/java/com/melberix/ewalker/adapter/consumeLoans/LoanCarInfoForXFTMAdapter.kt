/*
 * Binds Car items into item_base_car_info5 rows that show a rounded, centre-cropped car image, the
 * sale name and the VIN through the text_vin format string.
 */
package com.melberix.ewalker.adapter.consumeLoans

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.dip2px

/**
 * 贷款车辆信息（含车架号）
 */
class LoanCarInfoForXFTMAdapter :
    BaseQuickAdapter<Car, BaseViewHolder>(
        R.layout.item_base_car_info5,
        ArrayList()
    ) {

    override fun convert(helper: BaseViewHolder, item: Car) {
        val imgCar = helper.getView<ImageView>(R.id.imgCar)
        val roundedCorners =
            RequestOptions.bitmapTransform(RoundedCorners(mContext.dip2px(4)))
        // The image path gets the same fixed size suffix before App builds the URL, and centerCrop
        // is chained after the rounded-corner options, with the placeholder shown while loading
        // and on error.
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl("${item.carImageUrl}.r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .apply(roundedCorners)
            .centerCrop()
            .into(imgCar)

        helper.setText(R.id.tvCarName, item.carSaleName)
            .setText(R.id.tvVin, mContext.getString(R.string.text_vin, item.carVin))
    }
}
