/*
 * Fills one row per intended car: a rounded thumbnail, the sale name and a price. The price either
 * carries a styled unit suffix or falls back to a negotiable label. The adapter starts with an
 * empty ArrayList, so rows appear only after data is supplied later.
 */
package com.melberix.ewalker.adapter.crm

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

class CarInfoAdapter3 : BaseQuickAdapter<IntentionModel, BaseViewHolder>(R.layout.item_base_car_info3, ArrayList<IntentionModel>()) {
    override fun convert(helper: BaseViewHolder, item: IntentionModel) {
        // The padding is 16dp at the start, 12dp top and bottom, and 0 at the end, and it is
        // applied again on every bind.
        helper.itemView.setPadding(Utils.dip2px(mContext, 16),Utils.dip2px(mContext, 12),0,Utils.dip2px(mContext, 12))

        val imageView = helper.getView<ImageView>(R.id.image)
        val corner = mContext.dip2px(4)
        val options = RequestOptions.bitmapTransform(RoundedCorners(corner))
        // A fixed suffix is appended to carImageUrl before App resolves it. The same placeholder
        // drawable covers loading and failure, and the rounding options give the 4dp corners.
        GlideApp.with(mContext).load(App.getInstance().getImageUrl(item.carImageUrl+ ".r_400xh_300")).error(R.drawable.item_car_placeholder).placeholder(R.drawable.item_car_placeholder).apply(options).into(imageView)

        helper.setText(R.id.model,item.carSaleName)

        var price=""
        // The !! is for the comparison only, since the null check just before it rules out null. A
        // null, zero or negative price leads to the negotiable label.
        if(item.carRetailPrice!=null&&item.carRetailPrice!!>0){
            val tvPrice = helper.getView<TextView>(R.id.price)
            price=item.carRetailPrice.toString()
            tvPrice.text="¥${price}万"
            // Only the 万 unit is restyled, at 12dp and in main orange. The amount keeps the
            // TextView's own size.
            StringUtil.getInstance().setTextSizeSpan(tvPrice,"万",Utils.dip2px(mContext,12).toFloat(),mContext.getCompatColor(R.color.main_orange))
        }else{
            // setText with a plain string replaces the spanned text a recycled row may still hold.
            helper.setText(R.id.price,mContext.getString(R.string.price_negotiable))
        }
    }
}
