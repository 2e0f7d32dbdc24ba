/*
 * Binds each Marketing record to an item_marketing row showing the car image, title, qualification
 * badge, coloured state label and, for running activities, a countdown. convert calls setTime
 * before its chained view calls, so the chained setVisible on llTime decides that view's final
 * visibility. Clicks on republish are passed as child clicks to the adapter's listener.
 */
package com.melberix.ewalker.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Marketing
import com.melberix.ewalker.utils.UIHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.getCompatColor

class MarketingAdapter(data: ArrayList<Marketing> = arrayListOf()) : BaseQuickAdapter<Marketing, BaseViewHolder>(R.layout.item_marketing, data) {

    override fun convert(helper: BaseViewHolder, item: Marketing) {
        val image = helper.getView<ImageView>(R.id.carImage)
        setTime(item, helper)
        // The image URL is the car's image URL with a fixed suffix appended, resolved through
        // App.instance.getImageUrl; the same placeholder drawable shows while loading and on
        // error.
        GlideApp.with(mContext)
            .load(App.instance.getImageUrl(item.car?.carImageUrl + ".r_400xh_300"))
            .error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop()
            .into(image)
        // In this library setGone shows a view for true and removes it for false, while setVisible
        // switches between visible and invisible; so republish shows only for activityState 2 and
        // stateImg only for 3.
        helper.setText(R.id.title, item.car?.carTitle)
            .setVisible(R.id.qualify, item.car?.carAuthState == 10)
            .setText(R.id.stateText, item.stateText)
            .setTextColor(R.id.stateText, mContext.getCompatColor(item.stateColor))
            .setGone(R.id.republish, item.activityState == 2)
            .setGone(R.id.stateImg, item.activityState == 3)
            .setVisible(R.id.llTime, item.activityState == 1)
            .addOnClickListener(R.id.republish)
    }

    private fun setTime(item: Marketing, helper: BaseViewHolder) {
        val llTime = helper.getView<View>(R.id.llTime)
        val tvActivityLeftTime = helper.getView<TextView>(R.id.tvActivityLeftTime)
        if (item.activityState == null || item.activityState != 1) {
            llTime.visibility = View.GONE
            tvActivityLeftTime.text = item.stateText
        } else {
            // Only activityState 1 reaches here, and activityEndTime must then be non-null or the
            // !! throws. Example: an end time 90000 ms after now shows the countdown text with
            // UIHelper.getTime(90000); an end time already passed falls back to stateText.
            val startTime = System.currentTimeMillis()
            val endTime = item.activityEndTime!!
            if (endTime > startTime) {
                val time2 = endTime - startTime
                llTime.visibility = View.VISIBLE
                tvActivityLeftTime.text = "距活动结束还有${UIHelper.getTime(time2)}"
            } else {
                tvActivityLeftTime.text = item.stateText
            }
        }
    }
}
