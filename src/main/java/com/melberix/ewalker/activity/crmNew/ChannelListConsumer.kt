/*
 * Turns a loaded channel list into the dropdown popup for picking a source. When the activity's
 * isShowFromPop flag is set, it prepends a default entry, builds an EasyPopup that dims the
 * refresh layout, fills a new ChannelAdapter inside it and shows it below the include view. Taps
 * then reach ChannelItemClickListener, which reads the fromPop and channelAdapter stored on the
 * activity here.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Channel
import com.gg.utils.dip2px
import com.gg.widget.LoadUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zyyoona7.popup.EasyPopup

import io.reactivex.functions.Consumer

internal class ChannelListConsumer(val activity: NewIntentionListActivity) :
    Consumer<ArrayList<Channel>> {
    override fun accept(list: ArrayList<Channel>) {
        // The loading indicator is hidden before the flag check, so it goes away even when no
        // popup is shown.
        LoadUtils.hidden()
        if (activity.isShowFromPop) {
            // Mutates the received list by inserting a 全部 entry at index 0 whose last constructor
            // argument is true. The size test below counts this entry: 5 channels become 6, which
            // is over 5, so the popup gets a fixed height of 250dp in pixels; 4 channels become 5
            // and the height wraps its content.
            list.add(
                0,
                Channel(null, null, "全部", null, null, null, null, null, true)
            )
            //来源
            activity.fromPop = EasyPopup.create()
                .setContext(activity)
                .setContentView(
                    R.layout.pop_intent_from,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (list.size > 5) activity.dip2px(250) else ViewGroup.LayoutParams.WRAP_CONTENT
                ) //设置宽高
                .setAnimationStyle(R.style.TopPopAnim)
                .setFocusAndOutsideEnable(true)    //获取焦点，点外部是否消失
                .setBackgroundDimEnable(true) //是否显示背景
                .setDimValue(0.4f)
                .setDimView(activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
                .apply()

            // A fresh adapter replaces any earlier one on each call, which is why the click
            // listener is attached again below.
            activity.channelAdapter = NewIntentionListActivity.ChannelAdapter()
            activity.fromPop.contentView.findViewById<RecyclerView>(R.id.recyclerViewIntentFrom).layoutManager =
                LinearLayoutManager(activity)
            activity.fromPop.contentView.findViewById<RecyclerView>(R.id.recyclerViewIntentFrom).adapter =
                activity.channelAdapter
            val dividerItemDecoration = DividerItemDecoration(
                activity,
                LinearLayoutManager.VERTICAL
            )
            dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.divider_ll_grey_h
                )!!
            )
            activity.fromPop.contentView.findViewById<RecyclerView>(R.id.recyclerViewIntentFrom).addItemDecoration(
                dividerItemDecoration
            )
            activity.channelAdapter?.setOnItemClickListener(ChannelItemClickListener(this))
            activity.channelAdapter?.setNewData(list)
            activity.fromPop.showAsDropDown(activity.findViewById<View>(R.id.include))
        }

    }
}
