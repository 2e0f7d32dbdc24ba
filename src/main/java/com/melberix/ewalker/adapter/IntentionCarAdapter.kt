/*
 * Binds each IntentionModel to a car card. The image URL is built by appending a fixed size suffix
 * to carImageUrl and resolving it through App.instance.getImageUrl, with the same placeholder used
 * while loading and on error. The title and price are written to text views.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.isNullOrZero

class IntentionCarAdapter(data: List<IntentionModel> = listOf()) :
        BaseQuickAdapter<IntentionModel, BaseViewHolder>(R.layout.item_intention_detail, data) {

    override fun convert(helper: BaseViewHolder, item: IntentionModel) {
        helper.getView<ImageView>(R.id.carIconImageView).let { iv ->
            GlideApp.with(mContext)
                    .load(App.instance.getImageUrl(item.carImageUrl + ".r_400xh_300"))
                    .error(R.drawable.item_car_placeholder)
                    .placeholder(R.drawable.item_car_placeholder)
                    .centerCrop()
                    .into(iv)
        }
        helper.setText(R.id.carNameTextView, item.carTitle)
                .setText(R.id.carpriceTextView, if (item.carRetailPrice.isNullOrZero()) {
                    "面议"
                } else {
                    // When isNullOrZero is false, a price such as 12.5 prints as ¥12.50万, with two
                    // decimals in the default locale; otherwise the fixed text above is shown.
                    String.format("¥%.2f万", item.carRetailPrice?.toFloat())
                })
    }
}
