/*
 * Draws a switch purely from isChecked: a rounded track coloured by the state and a white knob at
 * the matching end. It redraws whenever isChecked is set and handles no touches itself.
 */
package com.gg.widget.button

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A flat on/off switch drawn as a rounded track with a round knob (orange track when checked).
 * It only shows isChecked: taps pass through to the parent row, whose click listener toggles it.
 */
class FlatToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    var isChecked: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        // 44 by 26 dp plus padding, unless the parent dictates another size.
        setMeasuredDimension(resolveSize((44 * density).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize((26 * density).toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        // The track is at most 1/1.6 as tall as it is wide, so a tall view still gets a pill
        // shape, centred vertically.
        val h = min((height - paddingTop - paddingBottom).toFloat(), w / 1.6f)
        val left = paddingLeft.toFloat()
        val top = paddingTop + (height - paddingTop - paddingBottom - h) / 2
        val radius = h / 2
        paint.color = if (isChecked) Color.parseColor("#FF6816") else Color.parseColor("#DDDDDD")
        canvas.drawRoundRect(left, top, left + w, top + h, radius, radius, paint)
        paint.color = Color.WHITE
        // The knob radius falls short of the track's by 8% of the track height, leaving a coloured
        // rim; the knob sits at the right end when checked.
        val inset = h * 0.08f
        val cx = if (isChecked) left + w - radius else left + radius
        canvas.drawCircle(cx, top + radius, radius - inset, paint)
    }
}
