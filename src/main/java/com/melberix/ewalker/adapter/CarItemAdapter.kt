/*
 * Binds each Car to an item_car_detail row, starting with the cover image. It then fills the
 * mileage and time line, status text, title, badges, an estimated loan line and the price. The
 * adapter recycles view holders, so each block sets visibility in every branch; otherwise a row
 * could show a flag from an earlier car. Blocks run top to bottom and later ones win, so the
 * stock-state block at the end hides the price rows that the price block showed. Clicks on copyUrl
 * and reject go to the adapter's item-child-click listener.
 */
package com.melberix.ewalker.adapter

import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ImageSpan
import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.isNullOrZero
import java.math.BigDecimal
import java.math.BigDecimal.ROUND_HALF_UP

class CarItemAdapter(data: ArrayList<Car> = ArrayList()) :
    BaseQuickAdapter<Car, BaseViewHolder>(R.layout.item_car_detail, data) {

    override fun convert(helper: BaseViewHolder, item: Car) {
        // The size suffix is added to carImageUrl before App.instance.getImageUrl builds the full
        // address, and the same placeholder shows while loading and on failure.
        val imageView = helper.getView<ImageView>(R.id.car_imageView)
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl("${item.carImageUrl}.r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop()
            .into(imageView)

        // The slash appears only when mileageStr is not blank: mileage "M" and time "T" give
        // "M/T", and a blank mileage gives just "T". Elvis binds tighter than >=, so a null
        // carDetectState counts as 0 and the violation mark stays invisible. reject and car_reject
        // start hidden here, and only the stock-state block below reveals them.
        helper.setText(
            R.id.car_info,
            "${item.mileageStr}${if (item.mileageStr.isBlank()) "" else "/"}${item.time}"
        )
            .setText(R.id.car_state, item.carStatus)
            .setVisible(R.id.violation, item.carDetectState ?: 0 >= 520)
            .setGone(R.id.reject, false)
            .setGone(R.id.copyLL, item.showCopyUrl)
            .addOnClickListener(R.id.copyUrl)
            .setVisible(R.id.car_reject, false)

        when (item.carStarState) {
            1 -> {
                // There are two leading spaces because the ImageSpan over index 0..1 replaces the
                // first space with the star icon, while the second space keeps a gap before the
                // name.
                val ss = SpannableString("  " + item.carSaleName)
                ss.setSpan(ImageSpan(mContext, R.drawable.ic_star_flag), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.car_title, ss)
            }
            else -> {
                helper.setText(R.id.car_title, item.carSaleName)
            }
        }
        when (item.carOrderState) {
            1 -> {
                helper.setGone(R.id.car_pre_sale_flag, true)
            }
            else -> {
                helper.setGone(R.id.car_pre_sale_flag, false)
            }
        }
        when (item.carBargainPriceState) {
            1 -> {
                helper.setGone(R.id.car_at_or_on_sale_flag, true)
                helper.setImageResource(R.id.car_at_or_on_sale_flag, R.drawable.ic_on_sale)
            }
            2 -> {
                helper.setGone(R.id.car_at_or_on_sale_flag, true)
                helper.setImageResource(R.id.car_at_or_on_sale_flag, R.drawable.ic_at_sale)
            }
            else -> {
                helper.setGone(R.id.car_at_or_on_sale_flag, false)
            }
        }
        // The loan line needs both valuation prices, a non-zero loanBrandId, carSaleState 20 and
        // marketId equal to "143". The string template compares any marketId type as text.
        // BigDecimal("0.7") is exactly 0.7, and setScale(2) rounds the product half-up.
        // stripTrailingZeros plus toPlainString then prints 10 as "7" and 100 as "70" rather than
        // "7E+1".
        if (
            item.valuationDealerHighSoldPrice != null && item.valuationDealerLowBuyPrice != null
            && !item.loanBrandId.isNullOrZero() && item.carSaleState == 20 && "${item.marketId}" == "143"
        ) {
            // estimated loan amount: 70% of the dealer's low buy price
            val loanAmount = "可贷金额≈${
                item.valuationDealerLowBuyPrice?.multiply(BigDecimal("0.7"))
                    ?.setScale(2, ROUND_HALF_UP)
                    ?.stripTrailingZeros()?.toPlainString()
            }万"
            helper.setGone(R.id.carLoanAmount, true).setText(R.id.carLoanAmount, loanAmount)
        } else {
            helper.setGone(R.id.carLoanAmount, false)
        }

        // A null carRetailPrice falls back to 0.00, so a null, zero or negative price shows
        // price_negotiable instead of the price row.
        if (item.carRetailPrice ?: 0.00 > 0) {
            helper.setText(R.id.car_price, item.carRetailPrice.toString())
                .setGone(R.id.car_price_ll, true)
                .setGone(R.id.price_negotiable, false)
        } else {
            helper.setGone(R.id.car_price_ll, false)
                .setGone(R.id.price_negotiable, true)
        }

        // Stock states 1 and 4 remove both price views and show car_reject instead. A retail price
        // of 12.5 shows "12.5万", and a price for which isNullOrZero holds shows "面议". Any other
        // state keeps what the price block set.
        when (item.carStockState) {
            1, 4 -> {
                val price = if (item.carRetailPrice.isNullOrZero()) {
                    "面议"
                } else {
                    "${item.carRetailPrice}万"
                }
                helper.setGone(R.id.car_price_ll, false)
                    .setGone(R.id.price_negotiable, false)
                    .setText(R.id.car_reject, price)
                    .setVisible(R.id.car_reject, true)
                    .setGone(R.id.reject, true)
                    .addOnClickListener(R.id.reject)
            }

        }
    }
}
