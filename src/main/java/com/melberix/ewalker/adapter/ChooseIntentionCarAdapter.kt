/*
 * Lists IntentionModel cars with a select mark driven by ids, the chosen carIds. setIds swaps that
 * list, and notifyDataSetChanged rebinds every row so the marks follow.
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

class ChooseIntentionCarAdapter(ids: List<String>) :
    BaseQuickAdapter<IntentionModel, BaseViewHolder>(R.layout.item_choose_intention_car, emptyList()) {

    private var ids=ids

    override fun convert(helper: BaseViewHolder, item: IntentionModel?) {
        val imageView = helper.getView<ImageView>(R.id.car_imageView)
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl("${item?.carImageUrl}.r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop()
            .into(imageView)
        helper
            .setImageResource(R.id.is_select_imageView,if (ids.contains(item?.carId)){R.drawable.crm_select}
        else {R.drawable.crm_disselect}).setText(R.id.car_title_textView, item?.carSaleName)
            .setGone(R.id.deleteBtn, false)

        // When isNullOrZero holds for the price, the row shows "面议". Otherwise "¥%.2f万" formats
        // the price in the default locale with two decimals, so 12.5 becomes "¥12.50万".
        val price = if (item?.carRetailPrice.isNullOrZero()) {
            "面议"
        } else {
            "¥%.2f万".format(item?.carRetailPrice ?: 0f)
        }

        helper.setText(R.id.car_price_textView, price)
    }

    fun setIds(idList: List<String>) {
        this.ids = idList
        notifyDataSetChanged()
    }
}
