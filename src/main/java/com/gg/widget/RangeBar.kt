/*
 * Draws a two-thumb slider whose positions are tick indices, with leftIndex kept strictly below
 * rightIndex. tickX maps an index to the x coordinate that every drawing step and hit test uses.
 * onTouchEvent picks a thumb on press, and moveTo snaps it to the nearest tick while keeping that
 * order. The listener hears only on lift or cancel. setRange applies the same order without
 * notifying.
 */
package com.gg.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A slider with two thumbs over evenly spaced ticks, one per entry of android:entries (whose
 * texts are drawn under the ticks). The range is a pair of tick indices, left below right,
 * starting at the whole bar. Dragging snaps to ticks; the listener gets the indices when the
 * finger lifts.
 */
class RangeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    fun interface OnRangeSelectedListener {
        fun onRangeSelected(leftIndex: Int, rightIndex: Int)
    }

    private val labels: Array<CharSequence>
    private val tickCount: Int
    private var leftIndex = 0
    private var rightIndex: Int
    /**
     * 0 while no drag is under way, 1 while the left thumb moves, 2 while the right one does.
     */
    private var dragging = 0
    private var listener: OnRangeSelectedListener? = null
    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries))
        labels = a.getTextArray(0) ?: emptyArray()
        a.recycle()
        // There are at least two ticks even without entries, so the thumbs have distinct stops and
        // tickX never divides by zero.
        tickCount = max(labels.size, 2)
        rightIndex = tickCount - 1
    }

    fun setOnRangeSelectedListener(listener: OnRangeSelectedListener) {
        this.listener = listener
    }

    /**
     * Moves the thumbs without calling the listener.
     */
    fun setRange(leftIndex: Int, rightIndex: Int) {
        // Right is clamped first so that left can be kept below it: with 5 ticks, setRange(4, 2)
        // gives right 2 and left 1.
        this.rightIndex = rightIndex.coerceIn(1, tickCount - 1)
        this.leftIndex = leftIndex.coerceIn(0, this.rightIndex - 1)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val labelHeight = if (labels.isEmpty()) 0f else textPaint.textSize + 8 * density
        val height = paddingTop + paddingBottom + 2 * thumbRadius + labelHeight + 2 * density
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize(height.roundToInt(), heightMeasureSpec))
    }

    /**
     * The inset needed at a tick is the thumb radius or half the label width, whichever is larger,
     * so neither is clipped at the ends.
     */
    private fun edge(index: Int) = max(thumbRadius, if (index >= labels.size) 0f else textPaint.measureText(labels[index].toString()) / 2)

    private fun tickX(index: Int): Float {
        val start = paddingLeft + edge(0)
        val end = width - paddingRight - edge(tickCount - 1).coerceAtMost(width / 2f)
        // Width 300, no padding, insets of 10 and 5 ticks: start 10 and end 290, so the ticks fall
        // at 10, 80, 150, 220 and 290.
        return start + (end - start) * index / (tickCount - 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = paddingTop + thumbRadius + density
        // The paint is shared, and the thumb loop leaves it stroked at 2 dp, so style and width
        // are reset before the lines are drawn.
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 3 * density
        paint.color = Color.parseColor("#E5E5E5")
        canvas.drawLine(tickX(0), cy, tickX(tickCount - 1), cy, paint)
        paint.color = ACTIVE
        canvas.drawLine(tickX(leftIndex), cy, tickX(rightIndex), cy, paint)
        for (i in 0 until tickCount) {
            paint.color = if (i in leftIndex..rightIndex) ACTIVE else Color.parseColor("#CCCCCC")
            canvas.drawCircle(tickX(i), cy, 3 * density, paint)
            if (i < labels.size) canvas.drawText(labels[i].toString(), tickX(i), cy + thumbRadius + 6 * density + textPaint.textSize, textPaint)
        }
        // Thumbs are drawn last so they cover the line and the tick dots: a white fill, then an
        // ACTIVE ring.
        for (i in intArrayOf(leftIndex, rightIndex)) {
            paint.style = Paint.Style.FILL
            paint.color = Color.WHITE
            canvas.drawCircle(tickX(i), cy, thumbRadius, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2 * density
            paint.color = ACTIVE
            canvas.drawCircle(tickX(i), cy, thumbRadius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // minByOrNull keeps the first of equal distances, so a finger exactly midway between two
        // ticks goes to the lower index.
        val nearest = (0 until tickCount).minByOrNull { abs(tickX(it) - event.x) } ?: 0
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                val toLeft = abs(tickX(leftIndex) - event.x)
                val toRight = abs(tickX(rightIndex) - event.x)
                // The nearer thumb moves. If both are equally near, as when they overlap on a very
                // narrow bar, the side of the finger decides.
                dragging = if (toLeft < toRight || (toLeft == toRight && event.x < tickX(leftIndex))) 1 else 2
                moveTo(nearest)
            }
            MotionEvent.ACTION_MOVE -> moveTo(nearest)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a gesture that began with a press here reports, once, after the final snap.
                if (dragging != 0) {
                    moveTo(nearest)
                    dragging = 0
                    listener?.onRangeSelected(leftIndex, rightIndex)
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun moveTo(index: Int) {
        // With rightIndex 3, dragging the left thumb to tick 4 leaves it at 2, one below.
        if (dragging == 1) leftIndex = min(index, rightIndex - 1)
        else if (dragging == 2) rightIndex = max(index, leftIndex + 1)
        invalidate()
    }

    private companion object {
        val ACTIVE = Color.parseColor("#FF6816")
    }
}
