/*
 * Toggles the responsible-person filter popup of CustomerManagerActivity each time its stream
 * emits, ignoring the emitted value. A showing popup is dismissed; otherwise a new one is built
 * from selectPrincipalArray, anchored on the principal label, and stored on the activity.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.widget.TextView

import com.melberix.ewalker.R
import com.melberix.ewalker.utils.PopupUtils
import com.chad.library.adapter.base.BaseQuickAdapter

import io.reactivex.functions.Consumer

internal class PrincipalPopupConsumer<T>(private val activity: CustomerManagerActivity) : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        //负责人
        if (activity.selectPrincipalPopup != null && activity.selectPrincipalPopup!!.isShow) {
            activity.selectPrincipalPopup!!.dismiss()
        } else {
            activity.selectPrincipalPopup = PopupUtils.showSelectPopup(activity, activity.findViewById<TextView>(R.id.principal)!!,
                    activity.selectPrincipalArray, object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // A pick copies the entry's value to the label and its key to
                    // mParamFollowerId, then dismisses, before getList(true) runs.
                    activity.findViewById<TextView>(R.id.principal)!!.text = activity.selectPrincipalArray[position].value
                    activity.mParamFollowerId = activity.selectPrincipalArray[position].key
                    if (activity.selectPrincipalPopup != null) {
                        activity.selectPrincipalPopup!!.dismiss()
                    }
                    activity.getList(true)
                }
            }, activity.findViewById<TextView>(R.id.principal)!!.text.toString())
        }
    }

}
