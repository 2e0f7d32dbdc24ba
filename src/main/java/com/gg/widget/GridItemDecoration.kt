/*
 * Reserves gaps between grid cells and paints them. getItemOffsets works out each child's column
 * and row from its adapter position and the span count. onDraw reads the same span count and fills
 * only the strips those offsets reserved.
 */
package com.gg.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of [space] px between the cells of a GridLayoutManager grid (none on the outer edges),
 * filled with [color] (-1 = white; a transparent colour leaves plain gaps).
 */
open class GridItemDecoration(private val space: Int, color: Int) : RecyclerView.ItemDecoration() {

    /** [space] in dp. */
    constructor(context: Context, space: Int, color: Int) : this((space * context.resources.displayMetrics.density + 0.5f).toInt(), color)

    private val paint = Paint().apply { this.color = color }

    /**
     * Any other layout manager counts as one column, so items get no side gaps and only a top gap
     * from the second item on.
     */
    private fun spanCount(parent: RecyclerView) = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val spanCount = spanCount(parent)
        val column = position % spanCount
        // Each cell gives up the same width, so the columns stay equally wide.
        outRect.left = column * space / spanCount
        // With space 10 and 3 columns the left/right offsets are 0/7, 3/4 and 6/0, so each cell
        // gives up 7 px and each inner gap is 7+3 or 4+6 = 10.
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) outRect.top = space
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A fully transparent colour would draw nothing, so the loop is skipped.
        if (paint.alpha == 0) return
        val spanCount = spanCount(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0) continue
            val right = child.right + (parent.layoutManager?.getRightDecorationWidth(child) ?: 0)
            val left = child.left - (parent.layoutManager?.getLeftDecorationWidth(child) ?: 0)
            // The strips mirror getItemOffsets: right of all but the last column, left of all but
            // the first, and above every row after the first.
            if (position % spanCount < spanCount - 1) {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), right.toFloat(), child.bottom.toFloat(), paint)
            }
            if (position % spanCount > 0) {
                c.drawRect(left.toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
            }
            if (position >= spanCount) {
                c.drawRect(left.toFloat(), (child.top - space).toFloat(), right.toFloat(), child.top.toFloat(), paint)
            }
        }
    }
}
