package com.gg.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A vertical grid that measures all its rows when the RecyclerView wraps its content, so the
 * whole grid shows inside a scrolling parent.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun isAutoMeasureEnabled(): Boolean = true
}
