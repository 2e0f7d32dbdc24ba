/*
 * Draws a thin vertical divider on the left edge of every visible grid cell that the index check
 * does not place in the first column, but only while the RecyclerView uses a GridLayoutManager.
 * getItemOffsets is left empty, so the dividers are painted over the children's own area and no
 * gap is reserved between cells.
 */
package com.melberix.ewalker.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.gg.utils.dip2px
import com.gg.utils.getCompatColor

class GridItemSpaceDecoration(var spaceColor: Int? = App.instance.getCompatColor(R.color.main_grey1),
                              var dividerMargin: Int = App.instance.dip2px(8),
                              var dividerWidth: Int = App.instance.dip2px(1)) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val paint = Paint().apply {
            // spaceColor must be non-null whenever a draw happens, because the !! throws
            // otherwise.
            color = spaceColor!!
        }
        if (parent.layoutManager is GridLayoutManager) {
            val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
            val count = parent.childCount
            for (i in 0 until count) {
                // This is based on the index among attached children, not the adapter position.
                // With spanCount 3, indices 0, 3 and 6 give positions 1, 4 and 7, which leave
                // remainder 1, so those children get no divider.
                val position = i + 1
                // items in the first column get no divider on their left edge
                val isNotLeft = position % spanCount != 1
                val child = parent.getChildAt(i)
                if (isNotLeft) {
                    val top = child.top + dividerMargin
                    val left = child.left
                    val bottom = child.bottom - dividerMargin
                    // The rectangle runs from child.left to child.left + dividerWidth, so it sits
                    // inside the child. With the defaults it is 1dp wide and spans from 8dp below
                    // the child's top to 8dp above its bottom.
                    c.drawRect(left.toFloat(), top.toFloat(), (child.left + dividerWidth).toFloat(),
                            bottom.toFloat(), paint)
                }
            }
        }
    }

    /**
     * There is no super call and outRect is never written, so no offset is added around any item.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    }
}
