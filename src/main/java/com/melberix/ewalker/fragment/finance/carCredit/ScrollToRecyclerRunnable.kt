/*
 * Smoothly scrolls the fragment's NestedScrollView to the roster RecyclerView. It uses the list's
 * y within its parent as the target, and AddRosterConsumer posts it to the list's message queue.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.R

internal class ScrollToRecyclerRunnable(private val consumer: AddRosterConsumer<*>) : Runnable {
    override fun run() {
        val nsv = consumer.fragment.requireView().findViewById<NestedScrollView>(R.id.nsv)
        val recyclerView: RecyclerView =
            consumer.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        nsv.smoothScrollTo(0, recyclerView.y.toInt())
    }

}
