/*
 * Binds financing car entries into a card with a photo, sale name, VIN, price and, when a
 * valuation exists, an estimated loanable amount. The image, price and loan text each have their
 * own fallback, so any row can render with partial data.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.singleFinance.FinanceBorrowCarInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.Utils
import java.math.BigDecimal

class CarInfoAdapter2 : BaseQuickAdapter<FinanceBorrowCarInfo, BaseViewHolder>(R.layout.item_base_car_info, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: FinanceBorrowCarInfo) {
        // The padding is set in code at 16dp on the left, 12dp at top and bottom and 0 on the
        // right. Each value is converted to pixels for the screen density.
        helper.itemView.setPadding(Utils.dip2px(mContext, 16),
                Utils.dip2px(mContext, 12),
                0,
                Utils.dip2px(mContext, 12))
        // The size suffix is appended to the raw path before getImageUrl builds the final address.
        // The placeholder shows while the image loads and again if the load fails.
        GlideApp.with(mContext)
                .load(App.instance.getImageUrl(item.carImageUrl + ".r_400xh_300"))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.carImage))

        helper.setText(R.id.title, item.carSaleName)
        helper.setText(R.id.vin, mContext.getString(R.string.text_vin, item.carVin))
        // The number is shown with 万 only when the price is positive; null, zero or a negative
        // price shows the negotiable text instead. For example, 12.5 becomes "12.5万".
        val carPriceStr = if (item.carPrice != null && item.carPrice!! > 0) item.carPrice.toString() + "万" else mContext.getString(R.string.price_negotiable)
        helper.setText(R.id.price, carPriceStr)

        if (item.valuationDealerLowBuyPrice != null) {
            helper.setGone(R.id.money, true)
            // Estimated loan amount: 70% of the dealer's lowest buy price
            helper.setText(R.id.money, "可贷金额≈${BigDecimal(item.valuationDealerLowBuyPrice!!).multiply(BigDecimal("0.7")).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()}万")
        } else {
            helper.setGone(R.id.money, false)
        }
    }


}
