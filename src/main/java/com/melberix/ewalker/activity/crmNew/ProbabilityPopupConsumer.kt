/*
 * Toggles the deal-probability filter popup of CustomerManagerActivity on each stream emission,
 * ignoring the value. A showing popup is dismissed; otherwise a new one is built from
 * selectProbabilityArray on the probability label and stored on the activity. A pick updates the
 * label, sets mParamProbability, dismisses the popup and reloads with getList(true).
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.widget.TextView

import com.melberix.ewalker.R
import com.melberix.ewalker.utils.PopupUtils
import com.chad.library.adapter.base.BaseQuickAdapter

import io.reactivex.functions.Consumer

internal class ProbabilityPopupConsumer<T>(private val activity: CustomerManagerActivity) : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        //成交概率
        if (activity.selectProbabilityPopup != null && activity.selectProbabilityPopup!!.isShow) {
            activity.selectProbabilityPopup!!.dismiss()
        } else {
            activity.selectProbabilityPopup = PopupUtils.showSelectPopup(activity, activity.findViewById<TextView>(R.id.probability)!!,
                    activity.selectProbabilityArray, object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                    val proportionTv = activity.findViewById<TextView>(R.id.probability)
                    proportionTv!!.text = activity.selectProbabilityArray[position].value
                    // The percentage comes from the row position, not the bean: position 3 gives
                    // 30, position 6 gives 100, and position 0 or anything past 6 gives null.
                    activity.mParamProbability = when (position) {
                        1 -> 0
                        2 -> 10
                        3 -> 30
                        4 -> 60
                        5 -> 80
                        6 -> 100
                        else -> null
                    }
                    if (activity.selectProbabilityPopup != null) {
                        activity.selectProbabilityPopup!!.dismiss()
                    }
                    activity.getList(true)
                }
            }, activity.findViewById<TextView>(R.id.probability)!!.text.toString())
        }
    }

}
