/*
 * Handles a tap on a title dropdown entry by mapping the tapped label to a manager type code and
 * putting that label in the bar. It then clears the filters tied to the previous type and switches
 * which controls are visible. Finally it calls getList(true) and closes the window, in that order.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.widget.AdapterView
import android.widget.ListPopupWindow
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.enum_.crmN.CustomerManagerType
import com.google.android.material.tabs.TabLayout

/**
 * Applies the manager type picked in the title popup and reloads the list.
 */
internal class CustomerManagerActivityInitTitle1Lambda1(
  private val window: ListPopupWindow,
  private val owner: CustomerManagerActivityInitTitle1
) : AdapterView.OnItemClickListener {
  override fun onItemClick(
    adapterView: AdapterView<*>?,
    view: View?,
    position: Int,
    id: Long
  ) {
    owner.activity.apply {
      // The label is matched against CustomerManagerType descriptions. A label with no match
      // yields null, and the next step then stores code 0.
      val type = CustomerManagerType.getByDesc(clientManagerArray.get(position) as String)
      mManagerType = type?.code ?: 0
      owner.bar.setText(R.id.middle_text, clientManagerArray.get(position))
      // The state filter is cleared on every type change, and the status selector is made visible
      // again.
      mParamState = null
      findViewById<TextView>(R.id.status).visibility = View.VISIBLE

      // STATE_1 delegates its setup to selectMyCustomer. Every other type clears the follower,
      // shared-user and history-follower filters, shows the principal view and hides the customer
      // tab layout.
      if (mManagerType == CustomerManagerType.STATE_1.code) {
        selectMyCustomer(owner.bar)
      } else {
        mParamFollowerId = null
        mParamSharedUserId = null
        mParamHistoryFollowerId = null
        findViewById<TextView>(R.id.principal).visibility = View.VISIBLE
        // Only STATE_2 also runs initCustomerSea, before the search icon and tab visibility are
        // updated.
        if (mManagerType == CustomerManagerType.STATE_2.code) {
          initCustomerSea()
        }
        owner.bar.setGone(R.id.toRightImg, false)
        setSearchIcon(owner.bar)
        findViewById<TabLayout>(R.id.customerTabLayout).visibility = View.GONE
        mParamFollowerId = null
      }

      getList(true)
    }
    // The popup is dismissed only after the new filters are set and getList has been called.
    window.dismiss()
  }
}
