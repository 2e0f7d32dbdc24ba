/*
 * Separates grid items with a top2bottom gap above and below every item, plus a start2end-wide gap
 * left of each item outside the first column. It then paints those column gaps in spaceColor.
 * getItemOffsets opens the gaps, and onDraw fills them; onDraw runs before the item views are
 * drawn.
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

/**
 * 把分分割线覆盖在原内容的上面（适配GridLayoutManager）
 */
class GridItemOverDecoration(var top2bottom: Int? = dip2px(App.instance, 12),
                             var start2end: Int? = dip2px(App.instance, 1),//默认1dp
                             var spaceColor: Int? = getCompatColor(
                                 App.instance,
                                 R.color.c_F18D5C
                             )) :
    RecyclerView.ItemDecoration() {

    /**
     * 获取Item矩形
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            // The column is taken as position modulo spanCount. With 3 spans, positions 0, 3 and 6
            // get no left inset. A NO_POSITION child (-1) gives -1, so it is inset.
            if (parent.getChildAdapterPosition(view) % spanCount != 0)
                // Top and bottom both get top2bottom, so rows end up 2 × top2bottom apart. A null
                // constructor argument throws at the !!.
                outRect.set(start2end!!, top2bottom!!, 0, top2bottom!!)
            else
                outRect.set(0, top2bottom!!, 0, top2bottom!!)
        }
    }


    /**
     * GridLayoutManager暂时就处理一个分割线的情况
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val paint = Paint()
        paint.color = spaceColor!!
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val itemCount = parent.childCount
            for (index in 0 until itemCount) {
                val child: View = parent.getChildAt(index)
                // Children whose left edge lies past start2end count as outside the first column.
                // The strip fills the gap just left of them, e.g. 360..363 for a child at 363 with
                // a 3 px gap. The row gaps stay unpainted.
                if (child.left > start2end!!) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val top = child.top - params.topMargin
                    val left = child.left - start2end!!
                    val bottom = child.bottom - params.bottomMargin
                    val right = child.left
                    c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
                }
            }
        }
    }
}
