/*
 * Binds intention models into car info rows. Each bind sets the row padding, loads the car image
 * with rounded corners through Glide, and shows the sale name, then either a yuan price or the
 * negotiable-price text.
 */
package com.melberix.ewalker.adapter.consumeLoans

import android.widget.ImageView
import android.widget.TextView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.melberix.ewalker.utils.StringUtil
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.Utils
import com.gg.utils.dip2px
import com.gg.utils.getCompatColor

/**
 * 贷款车辆信息
 */
class LoanCarInfoAdapter :
    BaseQuickAdapter<IntentionModel, BaseViewHolder>(
        R.layout.item_base_car_info3,
        ArrayList()
    ) {

    override fun convert(helper: BaseViewHolder, item: IntentionModel) {
        // Padding is set again on every bind: 16dp left, 12dp top and bottom, none on the right.
        helper.itemView.setPadding(Utils.dip2px(mContext, 16), Utils.dip2px(mContext, 12), 0, Utils.dip2px(mContext, 12))
        val imgCar = helper.getView<ImageView>(R.id.imgCar)
        val roundedCorners =
            RequestOptions.bitmapTransform(RoundedCorners(mContext.dip2px(4)))
        // A fixed size suffix is appended to the stored image path before App builds the URL, and
        // one placeholder drawable covers both loading and failure.
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl("${item.carImageUrl}.r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .apply(roundedCorners)
            .into(imgCar)

        helper.setText(R.id.tvCarName, item.carSaleName)
        // The price branch runs only for a non-null price above 0.0, because also returns the
        // non-null value and so skips the elvis; null, zero or negative prices reach run and show
        // the negotiable string.
        item.carRetailPrice?.takeIf { it > 0.0 }?.also {
            val tvPrice = helper.getView<TextView>(R.id.tvPrice)
            tvPrice.text = "¥" + item.carRetailPrice
            StringUtil.instance.setTextSizeSpan(
                tvPrice,
                "万", Utils.dip2px(mContext, 12).toFloat(),
                mContext.getCompatColor(R.color.main_orange)
            )
        } ?: run {
            helper.setText(R.id.tvPrice, mContext.getString(R.string.price_negotiable))
        }
    }
}
