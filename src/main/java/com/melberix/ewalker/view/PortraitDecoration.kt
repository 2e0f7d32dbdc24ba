/*
 * getItemOffsets reserves space under every row except the last, and onDraw paints the divider
 * into that space. Both use the same rule, an adapter position from 0 to itemCount − 2, so the
 * space and the line match.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider lines [dividerHeight] px high between the rows of a vertical list (none after the last
 * row), inset [margin] px from the left and right edges.
 */
class PortraitDecoration(context: Context, private val margin: Int, private val dividerHeight: Float,
                         color: Int = Color.parseColor("#EEEEEE")) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // The height is rounded up, so a fractional height such as 0.5 px still reserves 1 px. A
        // row with no adapter position (−1) gets no space.
        if (position in 0 until count - 1) outRect.bottom = Math.ceil(dividerHeight.toDouble()).toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        val left = (parent.paddingLeft + margin).toFloat()
        val right = (parent.width - parent.paddingRight - margin).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || position >= count - 1) continue
            // Adding translationY keeps the line under a row while that row is animating.
            val top = child.bottom + child.translationY
            c.drawRect(left, top, right, top + dividerHeight, paint)
        }
    }
}
