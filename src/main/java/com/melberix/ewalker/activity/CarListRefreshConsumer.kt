/*
 * Receives the first page of cars after a refresh and puts it in the adapter. It then fetches the
 * car total to fill the summary line and to end the refresh state.
 */
package com.melberix.ewalker.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.functions.Consumer

internal class CarListRefreshConsumer(private val activity: CarListActivity) : Consumer<MutableList<Car>> {

    override fun accept(list: MutableList<Car>) {
        if (list.isEmpty()) {
            activity.adapter.setEmptyView(activity.mNoDataView)
        }

        activity.adapter.setNewData(list)
        // The counter is set to 15 no matter how many cars arrived.
        activity.mCurrentCounter = 15

        activity.mDisposable = activity.getCarNum()
            .subscribe(Consumer { total ->
                val text = SpannableString("共有" + total.total + activity.getTotalString())
                // Only the number is coloured. The span starts after the two leading characters,
                // so a total of 123 covers the range 2 to 5.
                text.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(activity, R.color.text_orange)),
                    2, total.total.toString().length + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                (activity.findViewById<View>(R.id.carTotal) as TextView).text = text
                (activity.findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).finishRefresh(
                    100
                )
                activity.adapter.setEnableLoadMore(true)
            }, Consumer {
                (activity.findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).finishRefresh(100)
                // If the total request fails, the refresh still ends and load more is re-enabled,
                // but the old summary text stays.
                activity.adapter.setEnableLoadMore(true)
            })
    }
}
