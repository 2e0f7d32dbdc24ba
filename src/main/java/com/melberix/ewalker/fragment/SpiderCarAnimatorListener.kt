/*
 * On each animation frame, shows the reference price label and slides it horizontally by setting
 * its left margin to the animator's current value.
 */
package com.melberix.ewalker.fragment

import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.melberix.ewalker.R

internal class SpiderCarAnimatorListener(private val fragment: BasicFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        fragment.requireView().findViewById<TextView>(R.id.tvReferPrice)?.visibility = View.VISIBLE
        // The animator must produce Int values, or this cast throws.
        val value = animator.animatedValue as Int
        val layoutParams = fragment.requireView().findViewById<TextView>(R.id.tvReferPrice)?.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.leftMargin = value
        // Reassigning the params makes the view lay out again with the new margin.
        fragment.requireView().findViewById<TextView>(R.id.tvReferPrice)?.layoutParams = layoutParams
    }
}
