/*
 * Toggles the fragment's calculator panel between shown and gone on each click, then swaps the
 * tip's background to match the new state. When the panel ends up visible, it waits for layout,
 * stores the panel height in the fragment's shared deltaH and re-centers the fragment. Every view
 * is looked up again from the fragment's root, so the fragment must still have a view when
 * clicked.
 */
package com.melberix.ewalker.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melberix.ewalker.R

internal class CalculatorToggleListener(private val fragment: BasicFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val calculatorLayout = fragment.requireView().findViewById<LinearLayout>(R.id.llCalculator)
        val calculatorLayoutState = fragment.requireView().findViewById<LinearLayout>(R.id.llCalculator)
        calculatorLayout.visibility = if (calculatorLayoutState.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        val calculatorTip = fragment.requireView().findViewById<TextView>(R.id.tvCalculator)
        val calculatorLayoutAfter = fragment.requireView().findViewById<LinearLayout>(R.id.llCalculator)
        calculatorTip.setBackgroundResource(if (calculatorLayoutAfter.visibility == View.VISIBLE) R.drawable.ic_calculator_open else R.drawable.ic_calcualtar_tip)
        val calculatorLayoutShown = fragment.requireView().findViewById<LinearLayout>(R.id.llCalculator)
        // Once laid out, remember the calculator height and re-center the screen
        if (calculatorLayoutShown.visibility == View.VISIBLE) fragment.requireView().findViewById<RelativeLayout>(R.id.rlCalculator).post {
            // deltaH only grows. For example, a stored 300 and a measured 250 keep 300.
            fragment.deltaH = Math.max(fragment.requireView().findViewById<RelativeLayout>(R.id.rlCalculator).measuredHeight, fragment.deltaH)
            fragment.moveToScreenCenter()
        }
    }
}
