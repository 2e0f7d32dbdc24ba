/*
 * Fills one row per matched car from a shop. It shows a rounded thumbnail, price, sale name, shop
 * name, manager contact and a mobile number that dials when tapped. Unlike CarInfoAdapter3, the
 * price is plain text with no styled unit.
 */
package com.melberix.ewalker.adapter.crm

import android.widget.ImageView
import android.widget.TextView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.MatchCarInfo
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.Utils
import com.gg.utils.dip2px

class CarInfoAdapter4 (data: List<MatchCarInfo> = listOf())  : BaseQuickAdapter<MatchCarInfo, BaseViewHolder>(R.layout.item_base_car_info4, data){
    override fun convert(helper: BaseViewHolder, item: MatchCarInfo) {

        val imageView = helper.getView<ImageView>(R.id.image)
        val corner = mContext.dip2px(4)
        val options = RequestOptions.bitmapTransform(RoundedCorners(corner))
        // Loads the image exactly as CarInfoAdapter3 does: a fixed size suffix, one placeholder
        // for loading and error, and 4dp rounded corners.
        GlideApp.with(mContext).load(App.getInstance().getImageUrl(item.carImageUrl+ ".r_400xh_300")).error(R.drawable.item_car_placeholder).placeholder(R.drawable.item_car_placeholder).apply(options).into(imageView)

        var price=""
        // Only a positive retail price is shown as ¥ followed by the value and 万. Null, zero or
        // negative values become the negotiable string.
        if(item.carRetailPrice!=null&&item.carRetailPrice!!>0){
            price="¥${item.carRetailPrice}万"
        }else{
            price=mContext.getString(R.string.price_negotiable)
        }
        helper.setText(R.id.price,price)
        // shop is read through safe calls, so a missing shop passes null into the formatted shop
        // and contact strings rather than throwing.
        helper.setText(R.id.shopName,mContext.getString(R.string.text_shop_name,item.shop?.shopName))
        helper.setText(R.id.model,item.carSaleName)
        helper.setText(R.id.contact,mContext.getString(R.string.contact2,item.shop?.shopManageName))
        helper.getView<TextView>(R.id.mobile).let {
            it.text=item?.shop?.shopManageMobile
            // A new listener is set on every bind, replacing the old one. A recycled row therefore
            // dials the current item's shop manager.
            it.setOnClickListener {
                Utils.callPhone(mContext,item?.shop?.shopManageMobile)
            }
        }
    }
}
