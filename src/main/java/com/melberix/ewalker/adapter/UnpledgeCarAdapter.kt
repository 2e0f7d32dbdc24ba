/*
 * Binds FinanceBorrowCarInfo rows that show a car's image, name, VIN, price, an estimated loan
 * amount and a nested, collapsible list of reason strings. The nested list is shown or hidden from
 * item.isFirstShow. The click on reasonLayout is only registered here, so the host's child-click
 * listener must flip that flag and refresh the row for the list to expand or collapse.
 */
package com.melberix.ewalker.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.singleFinance.FinanceBorrowCarInfo
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.image.config.GlideRoundTransform
import com.gg.utils.Utils
import org.jetbrains.anko.dip
import splitties.resources.color
import java.math.BigDecimal

class UnpledgeCarAdapter : BaseQuickAdapter<FinanceBorrowCarInfo, BaseViewHolder>(R.layout.item_unpledge_car_info) {

    override fun convert(helper: BaseViewHolder, item: FinanceBorrowCarInfo) {
        // Padding is set on every bind: 16dp left, 12dp top and bottom, and none on the right.
        helper.itemView.setPadding(Utils.dip2px(mContext, 16), Utils.dip2px(mContext, 12), 0, Utils.dip2px(mContext, 12))

        val image = helper.getView<ImageView>(R.id.image)

        val imageUrl = App.instance.getImageUrl(item.carImageUrl + ".r_400xh_300")

        GlideApp.with(mContext)
                .load(imageUrl)
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(GlideRoundTransform(mContext.dip(8))))
                .into(image)

        helper.setText(R.id.name, item.carSaleName)
                .setText(R.id.vin, mContext.getString(R.string.text_vin, item.carVin))

        // A null, zero or negative price shows the negotiable-price text instead of a number with
        // the 万 unit.
        val text = if (item.carPrice != null && item.carPrice!! > 0.0) {
            "${item.carPrice}万"
        } else {
            mContext.getString(R.string.price_negotiable)
        }

        helper.setText(R.id.price, text)

        if (item.valuationDealerLowBuyPrice != null) {
            helper.setGone(R.id.financeAmount, true)
            // The estimate is 70% of the dealer low buy price, rounded half up to two decimal
            // places, so 12.5 gives 8.75.
            val financeAmount = BigDecimal(item.valuationDealerLowBuyPrice!!)
                    .multiply(BigDecimal("0.7"))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toDouble()

            helper.setText(R.id.financeAmount, "可贷金额≈${financeAmount}万")


        } else {
            helper.setGone(R.id.financeAmount, false)
        }

        val reasonList = helper.getView<RecyclerView>(R.id.reasonList)

        // Rows are recycled, so the divider is added only the first time a holder binds; adding it
        // on each bind would stack dividers.
        if (reasonList.itemDecorationCount == 0) {
            val itemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(ColorDrawable(reasonList.context.color(R.color.c_d8d8d8)))
            reasonList.addItemDecoration(itemDecoration)
        }

        val unpledgeReasonList = item.reasonList
        reasonList.adapter = UnpledgeCarReasonAdapter(unpledgeReasonList!!)

        // Expanded rows show the reason list and turn the arrow 180 degrees; collapsed rows hide
        // it and reset the arrow.
        if (item.isFirstShow) {
            reasonList.visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.arrow).rotation = 180F
        } else {
            reasonList.visibility = View.GONE
            helper.getView<ImageView>(R.id.arrow).rotation = 0F
        }


        helper.addOnClickListener(R.id.reasonLayout)

    }
}
