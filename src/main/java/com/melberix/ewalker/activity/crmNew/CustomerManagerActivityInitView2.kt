/*
 * Toggles the level-selection popup each time the observed event arrives. If the popup exists and
 * is showing, it is dismissed. Otherwise PopupUtils.showSelectPopup builds a new one over
 * selectLevelArray, anchored to the level TextView and given that view's current text, and stores
 * it in selectLevelPopup.
 */
package com.melberix.ewalker.activity.crmNew

import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.utils.PopupUtils
import io.reactivex.functions.Consumer

internal class CustomerManagerActivityInitView2(
  val activity: CustomerManagerActivity
) : Consumer<Any> {
  override fun accept(t: Any) {
    activity.apply {
      if (selectLevelPopup != null && selectLevelPopup!!.isShow) {
        selectLevelPopup!!.dismiss()
      } else {
        selectLevelPopup = PopupUtils.showSelectPopup(this, findViewById<TextView>(R.id.level),
            selectLevelArray, CustomerManagerActivityInitView2Listener(this@CustomerManagerActivityInitView2),
            findViewById<TextView>(R.id.level).text.toString())
      }
    }
  }
}
