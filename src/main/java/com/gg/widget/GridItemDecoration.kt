package com.gg.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid lines space dp wide in color between the cells of a GridLayoutManager grid (none on the
 * outer edges).
 */
class GridItemDecoration(context: Context, space: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val space = (space * context.resources.displayMetrics.density + 0.5f).toInt()
    private val paint = Paint().apply { this.color = color }

    private fun spanCount(parent: RecyclerView) = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val spanCount = spanCount(parent)
        val column = position % spanCount
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) outRect.top = space
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = spanCount(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0) continue
            val column = position % spanCount
            if (column < spanCount - 1) {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + space).toFloat(), child.bottom.toFloat(), paint)
            }
            if (position >= spanCount) {
                c.drawRect((child.left - space).toFloat(), (child.top - space).toFloat(), (child.right + space).toFloat(), child.top.toFloat(), paint)
            }
        }
    }
}
