/*
 * Handles a failed data load by showing the empty view and calling LoadUtils.hidden(). It also
 * makes a tap on the empty view call activity.getData() again, so the user can retry.
 */
package com.melberix.ewalker.activity.contract

import android.view.View
import com.melberix.ewalker.R
import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

class ContractInfoActivityGetData2(private val activity: ContractInfoActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        activity.findViewById<View>(R.id.empty).visibility = View.VISIBLE
        activity.findViewById<View>(R.id.empty).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                activity.getData()
            }

        })
        LoadUtils.hidden()
    }
}
