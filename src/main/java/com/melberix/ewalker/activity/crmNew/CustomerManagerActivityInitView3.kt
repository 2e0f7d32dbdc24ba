/*
 * Toggles the status-selection popup on each event. A popup that exists and is showing is
 * dismissed. Otherwise a new popup over selectStateArray is built by PopupUtils.showSelectPopup,
 * anchored to the status TextView and given that view's current text, and kept in selectStatePopup
 * for the next toggle.
 */
package com.melberix.ewalker.activity.crmNew

import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.utils.PopupUtils
import io.reactivex.functions.Consumer

internal class CustomerManagerActivityInitView3(
  val activity: CustomerManagerActivity
) : Consumer<Any> {
  override fun accept(t: Any) {
    activity.apply {
      if (selectStatePopup != null && selectStatePopup!!.isShow) {
        selectStatePopup!!.dismiss()
      } else {
        selectStatePopup = PopupUtils.showSelectPopup(this, findViewById<TextView>(R.id.status),
            selectStateArray, CustomerManagerActivityInitView3Listener(this@CustomerManagerActivityInitView3),
            findViewById<TextView>(R.id.status).text.toString())
      }
    }
  }
}
