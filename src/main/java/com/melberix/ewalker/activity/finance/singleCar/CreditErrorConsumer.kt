/*
 * Runs when the follow-up contract request fails: ends the activity's pull-to-refresh after 100 ms
 * and calls LoadUtils.hidden().
 */
package com.melberix.ewalker.activity.finance.singleCar

import com.melberix.ewalker.R
import com.gg.widget.LoadUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.functions.Consumer

internal class CreditErrorConsumer(private val parent: CreditAppResponseConsumer) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        parent.activity.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100) // 结束刷新，延时100ms
        LoadUtils.hidden()
    }

}
