/*
 * Handles a failed customer-existence check. On the initial load of a screen that is not in add
 * mode, it shows the empty view so that a tap re-runs the check with the same phone. In every case
 * it hides the loading indicator.
 */
package com.melberix.ewalker.fragment.crm

import android.view.View
import com.melberix.ewalker.R
import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

private class CheckUserExistErrorConsumer(
        private val fragment: CrmAddCustomerFragment,
        private val isInit: Boolean
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (isInit && !fragment.isAddType) {
            // fragment.view!! throws if the fragment's view has already been destroyed when the
            // error arrives.
            fragment.view!!.findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
            fragment.view!!.findViewById<View>(R.id.emptyView).setOnClickListener {
                fragment.checkUserExist(fragment.customerPhone, true)
            }
        }
        LoadUtils.hidden()
    }

}
