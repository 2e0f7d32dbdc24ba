/*
 * Binds stock-analysis cards with a car image, name, VIN, price, stock age with in/out state and
 * an accumulated cost. The cost is summed by getTotalCost and shown in units of 10000, matching
 * the "万" suffix.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.stockanalysis.StockAnalysisListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.isNullOrZero
import java.math.BigDecimal
import java.math.RoundingMode

class StockAnalysisAdapter :
    BaseQuickAdapter<StockAnalysisListBean, BaseViewHolder>(R.layout.item_stock_analysis, emptyList()) {


    override fun convert(helper: BaseViewHolder, item: StockAnalysisListBean) {

        val imageView = helper.getView<ImageView>(R.id.carImage)

        // The resize suffix is appended to the raw image URL before App.instance builds the full
        // URL; the placeholder also serves as the error image.
        GlideApp.with(mContext).load(App.instance.getImageUrl("${item.carImageUrl}.r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop().into(imageView)

        helper.setText(R.id.carName, item.carSaleName)

        helper.setText(R.id.tvCarVin, "车架号:${item.carVin}")

        // The price is rounded to 2 places, then trailing zeros are dropped: 12.345 becomes
        // "12.35万" and 12.50 becomes "12.5万". A null price shows "面议".
        helper.setText(R.id.tvPrice, item.carRetailPrice?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()?.let {
            if (it != "0.00") "${it}万" else "面议"
        } ?: "面议"
        )

        // A null or zero stock age prints 0. An inStockState of 0 or 1 adds "(出库)" or "(在库)"; any
        // other value or null adds nothing.
        helper.setText(R.id.tvCarAge, "库龄:${if (item.stockAge.isNullOrZero()) 0 else item.stockAge}天${item.inStockState?.let {
            when (it) {
                0 -> "(出库)"
                1 -> "(在库)"
                else -> ""
            }
        } ?: ""}"
        )

        helper.setText(R.id.tvTotalCost, "当前累计成本:${getTotalCost(item)}万")
    }

    /**
     * Sums the purchase price, repair, other and daily-holding costs, skipping any that are null,
     * and returns the sum in units of 10000 with at most 2 decimals.
     */
    private fun getTotalCost(item: StockAnalysisListBean): String {
        // The buy price is scaled by 10000 so it can be added to the other costs, which the code
        // sums in base units.
        val carPrimeCost = item.carBuyPrice?.multiply(BigDecimal("10000"))
        val costTotal = item.costTotal
        val rpairTotal = item.rpairTotal
        // The daily cost is multiplied by the stock age in days, and a null or zero age
        // contributes 0.
        val shopDailyCostTotal = item.shopDailyCost?.multiply(BigDecimal(if (item.stockAge.isNullOrZero()) "0" else item.stockAge.toString()))

        var total = BigDecimal("0")
        carPrimeCost?.let { total = total.add(it) }
        rpairTotal?.let { total = total.add(it) }
        costTotal?.let { total = total.add(it) }
        shopDailyCostTotal?.let { total = total.add(it) }

        // Example: buy 10, repair 500, cost 300 and daily 20 over 30 days give 100000+500+300+600
        // = 101400. That yields 10.14, and a result like 10.10 prints as "10.1".
        return total.divide(BigDecimal("10000"), 2, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}
