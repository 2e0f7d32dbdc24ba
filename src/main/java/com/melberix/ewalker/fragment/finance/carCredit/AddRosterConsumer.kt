/*
 * On each emitted value, appends a blank Roster marked isNewer to the fragment's roster adapter
 * and announces the insert. It then posts a ScrollToRecyclerRunnable so the list scrolls into
 * view.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.Roster
import io.reactivex.functions.Consumer

internal class AddRosterConsumer<T>(val fragment: CarCreditApplyShopInfoFragment) : Consumer<Any> {

    override fun accept(value: Any) {
        // The size before the add is the new row's position: with 3 rows, the new one lands at
        // index 3.
        val index = fragment.mRosterInfoAdapter.data.size
        fragment.mRosterInfoAdapter.data.add(
            Roster(
                isNewer = true
            )
        )
        fragment.mRosterInfoAdapter.notifyItemInserted(index)
        fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .post(ScrollToRecyclerRunnable(this))
    }

}
