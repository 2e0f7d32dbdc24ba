/*
 * Opens the manager-type dropdown anchored under the navigation bar's middle view. The first call
 * builds the ListPopupWindow and caches it in activity.sortPopWindow, and each call then shows
 * that cached window. The dropdown lists clientManagerArray, and item clicks go to
 * CustomerManagerActivityInitTitle1Lambda1.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import com.melberix.ewalker.R
import com.gg.utils.dip2px
import com.gg.widget.navigationbar.DefaultNavigationBar

internal class CustomerManagerActivityInitTitle1(
  val activity: CustomerManagerActivity,
  val bar: DefaultNavigationBar
) : Function0<Unit> {
  override operator fun invoke() {
    // The window is created only while the cached field is null, so later calls reuse the same
    // adapter, listener and anchor.
    if (activity.sortPopWindow == null) {
      activity.sortPopWindow = ListPopupWindow(activity).apply {
        width = activity.dip2px(100)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isModal = true
        setDropDownGravity(Gravity.CENTER)
        setAdapter(ArrayAdapter(activity, R.layout.item_string, activity.clientManagerArray))
        // The listener receives both this window and this invoker, so it can reach the activity
        // and the bar and then dismiss the popup.
        setOnItemClickListener(CustomerManagerActivityInitTitle1Lambda1(this, this@CustomerManagerActivityInitTitle1))
        // This requires the bar's mParentView to be non-null and to contain a view with id
        // middle_view.
        bar.mParentView!!.findViewById<View>(R.id.middle_view).apply {
          setAnchorView(this)
        }
      }
    }
    activity.sortPopWindow!!.show()
  }
}
