/*
 * Draws a vertical timeline over a RecyclerView. Each visible child gets a marker bitmap at its
 * left edge, using the complete bitmap for indices below dueIndex, plus axis segments that link it
 * to its neighbours. getItemOffsets only sets a left inset. onDrawOver widens each child's left
 * margin to leave a column for the marker, then paints the segments and markers in that column.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.App
import com.melberix.ewalker.R

/**
 * @param completeDrawableRes 完成状态drawableId
 * @param unCompleteDrawableResId 未完成状态drawableId
 * @param dueIndex 完成进度
 * */
class DateAxisDecoration constructor(
    var context: Context,
    private val axisColorRes: Int = ContextCompat.getColor(
        App.instance,
        R.color.black
    ),
    private var completeDrawableRes: Int = R.drawable.ic_progress_complete,
    unCompleteDrawableResId: Int = R.drawable.ic_progress_uncomplete,
    private val marginStart: Int = 0,
    private val dueIndex: Int = 0) :
    RecyclerView.ItemDecoration() {

    /**
     * The axis width in pixels. Because it is a Float, rectRight is a Float too.
     */
    private val axisWidth=App.instance.resources.getDimension(R.dimen.dp_1)

    private val bitmapComplete: Bitmap by lazy {
        return@lazy BitmapFactory.decodeResource(
            context.resources, completeDrawableRes
        )
    }

    private val bitmapUnComplete: Bitmap by lazy {
        return@lazy BitmapFactory.decodeResource(
            context.resources, unCompleteDrawableResId
        )
    }

    /**
     * Half the complete bitmap's width. It places both markers and centres the axis horizontally
     * on the marker.
     */
    private val radius by lazy {
        bitmapComplete.width / 2
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        if (null == view.layoutParams)
            return

        val params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams

        // The inset equals the parent's left padding. The marker column itself comes from the
        // margin set in onDrawOver.
        outRect.left = parent.paddingLeft
        outRect.top = 0
        outRect.bottom = 0
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount = parent.childCount
        for (i in 0..childCount) {
            // getChildAt yields null once i reaches childCount, which ends the drawing.
            val view: View = parent.getChildAt(i) ?: return

            if (null == view.layoutParams)
                return

            val params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams

            // Reserves marginStart plus the marker width, e.g. 0 + 12 * 2 = 24 px for a 24 px
            // bitmap. Assigning layoutParams requests a layout, so the new margin applies on a
            // later pass.
            params.leftMargin = marginStart + radius * 2
            view.layoutParams = params

            val left = parent.paddingLeft + marginStart

            val rectLeft = left + radius
            val rectRight = left + radius + axisWidth
            val rectTop = view.top - params.topMargin
            // The top of the marker, chosen so the marker is centred on the child. For example,
            // top 100, bottom 200 and radius 12 give 138, so the marker spans 138..162.
            val rectBottom = (view.top + view.bottom) / 2 - radius

            // the first item has no axis segment above its marker
            if (i != 0) {
                c.drawRect(
                    RectF(
                        rectLeft.toFloat(),
                        rectTop.toFloat(),
                        rectRight.toFloat(),
                        rectBottom.toFloat()
                    ),
                    Paint().apply {
                        color = axisColorRes
                    }
                )
            }

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.isFilterBitmap = true
            paint.isDither = true

            // i counts visible children, not adapter positions. So dueIndex 3 marks the first
            // three children on screen as complete, whatever their positions.
            if (i < dueIndex) {
                c.drawBitmap(bitmapComplete, (left + 0).toFloat(), rectBottom.toFloat(), paint)
            } else {
                c.drawBitmap(bitmapUnComplete, (left + 0).toFloat(), rectBottom.toFloat(), paint)
            }

            // The last visible child gets no segment below it. Otherwise the segment runs from the
            // marker's bottom (162 in the example above) down to the end of the child's bottom
            // margin.
            if (i != childCount - 1) {
                c.drawRect(
                    RectF(
                        rectLeft.toFloat(),
                        rectBottom.toFloat() + radius * 2,
                        rectRight.toFloat(),
                        (view.bottom + params.bottomMargin).toFloat()
                    ),
                    Paint().apply {
                        color = axisColorRes
                    }
                )
            }

            if (i == childCount)
                break
        }


    }

}
