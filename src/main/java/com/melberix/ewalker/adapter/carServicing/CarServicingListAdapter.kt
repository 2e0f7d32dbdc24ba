/*
 * Binds rows of the car servicing list. Each row shows the car's first image, using a car
 * placeholder while loading and on error. It also shows car details read through safe calls on the
 * nested car, the servicing operator's name, and the plan status text in a colour chosen by
 * getTextColorByState from the numeric status.
 */
package com.melberix.ewalker.adapter.carServicing

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.carServicing.CarServicingListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import java.util.Date

class CarServicingListAdapter :
    BaseQuickAdapter<CarServicingListBean, BaseViewHolder>(R.layout.item_car_servicing_list, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: CarServicingListBean) {
        val avatarImageView = helper.getView<ImageView>(R.id.avatar)
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl(item.firstImg)).error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop()
            .into(avatarImageView)


        // setVisible keeps the flag's space when hidden. The flag shows only when carAuthState is
        // 10, so a null car also hides it.
        helper.setVisible(R.id.flagAuthed, item.car?.carAuthState == 10)
        helper.setText(R.id.carNumber, item.car?.carSaleName)
        // String templates print null values as "null", so a missing car or city yields text such
        // as "null/null" rather than an empty label.
        helper.setText(R.id.description, "${item.car?.market?.city?.cityName}/${item.car?.subtitle()}")
        // A missing car or creation time becomes Date(0), the epoch, before DateUtils.convertday
        // formats it.
        helper.setText(R.id.publishTime, DateUtils.convertday(Date(item.car?.carCreateTime ?: 0)))

        helper.setText(R.id.tvServicer,"整备专员:${item.planCarOperatorName}")
        helper.setText(R.id.tvStatus,item.planCarStatusStr)
        helper.setTextColor(R.id.tvStatus,getTextColorByState(item.planCarStatus))
    }

    /**
     * Statuses 0, 1, 2 and -1 each map to their own colour resource. A null or any other status
     * returns the int 0, which is passed straight to setTextColor.
     */
    private fun getTextColorByState(planCarStatus: Int?):Int{
        return when (planCarStatus){
            0 -> mContext.getCompatColor(R.color.main_orange)
            1 -> mContext.getCompatColor(R.color.text_green2)
            2 -> mContext.getCompatColor(R.color.red)
            -1 -> mContext.getCompatColor(R.color.main_grey2)
            else  -> 0
        }
    }

}
