/*
 * Turns a loaded staff list into a dropdown popup for picking a staff member. Only when the
 * activity's isShowStaffPop flag is set does it build an EasyPopup over the same pop_intent_from
 * layout used for channels, fill a new StaffAdapter and show it below the include view. Taps then
 * reach StaffItemClickListener, which uses the staffPop and staffAdapter stored on the activity
 * here.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.StaffInfo
import com.gg.widget.LoadUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zyyoona7.popup.EasyPopup

import io.reactivex.functions.Consumer

internal class StaffListConsumer(val activity: NewIntentionListActivity):Consumer<ArrayList<StaffInfo>>{
    override fun accept(list: ArrayList<StaffInfo>) {
        if (activity.isShowStaffPop) {

            // Unlike the channel popup, the height always wraps content whatever the list length,
            // and this consumer adds no leading entry of its own.
            activity.staffPop = EasyPopup.create()
                .setContext(activity)
                .setContentView(
                    R.layout.pop_intent_from, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ) //设置宽高
                .setAnimationStyle(R.style.TopPopAnim)
                .setFocusAndOutsideEnable(true)    //获取焦点，点外部是否消失
                .setBackgroundDimEnable(true) //是否显示背景
                .setDimValue(0.4f)
                .setDimView(activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
                .apply()

            // A new adapter is made on each call, replacing the one the click listener reads
            // through the activity.
            activity.staffAdapter = NewIntentionListActivity.StaffAdapter()
            activity.staffPop.contentView.findViewById<RecyclerView>(R.id.recyclerViewIntentFrom).layoutManager =
                LinearLayoutManager(activity)
            activity.staffPop.contentView.findViewById<RecyclerView>(R.id.recyclerViewIntentFrom).adapter =
                activity.staffAdapter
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
            activity.staffPop.contentView.findViewById<RecyclerView>(R.id.recyclerViewIntentFrom).addItemDecoration(
                dividerItemDecoration
            )
            activity.staffAdapter?.setOnItemClickListener(
                StaffItemClickListener(
                    this
                )
            )
            activity.staffAdapter?.setNewData(list)
            activity.staffPop.showAsDropDown(activity.findViewById<View>(R.id.include))

        }
        // Hiding the loading indicator comes after the popup work and runs even when the flag is
        // off; an exception thrown above would skip it.
        LoadUtils.hidden()
    }
}
