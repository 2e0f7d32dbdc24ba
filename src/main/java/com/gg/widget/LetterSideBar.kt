/*
 * Draws 27 labels, A to Z then #, in equal slots down its height and maps a touch height back to a
 * slot. Touches and setLetter both write the highlighted letter in mCurrentLetter. Touches also
 * report it to the listener, while setLetter sets it from outside without reporting.
 */
package com.gg.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical strip of the letters A-Z and #. Touching or dragging reports the letter under the
 * finger with isTouch true, lifting reports the last one with isTouch false. setLetter
 * highlights a letter, e.g. the group of the first visible list row.
 */
class LetterSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    interface OnTouchLetterListener {
        fun onTouchLetterChange(letter: String, isTouch: Boolean)
    }

    private val letters = Array(26) { ('A' + it).toString() } + "#"
    private var mCurrentLetter: String? = null
    private var mListener: OnTouchLetterListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    fun setOnTouchLetterListener(listener: OnTouchLetterListener) {
        mListener = listener
    }

    fun setLetter(letter: String?) {
        // Passing the letter already shown, as can happen on every scroll, skips the redraw.
        if (letter == mCurrentLetter) return
        mCurrentLetter = letter
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Two text sizes wide plus padding: 12 sp at scaled density 3 is 36 px, so 72 px. The
        // height takes what the parent offers.
        val width = (paint.textSize * 2).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = (height - paddingTop - paddingBottom).toFloat() / letters.size
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        letters.forEachIndexed { i, letter ->
            paint.color = if (letter == mCurrentLetter) Color.parseColor("#FF6816") else Color.parseColor("#666666")
            // ascent is negative, so this puts the middle of the text on the middle of the slot.
            val y = paddingTop + itemHeight * i + (itemHeight - paint.descent() - paint.ascent()) / 2
            canvas.drawText(letter, x, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val itemHeight = (height - paddingTop - paddingBottom).toFloat() / letters.size
        // Touches above or below the strip clamp to A or #, so a drag past the bottom keeps
        // reporting #.
        val index = ((event.y - paddingTop) / itemHeight).toInt().coerceIn(0, letters.size - 1)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // A press always reports, even on the highlighted letter; a move reports only when
                // the letter changes.
                if (event.actionMasked == MotionEvent.ACTION_DOWN || letters[index] != mCurrentLetter) {
                    mCurrentLetter = letters[index]
                    invalidate()
                    mListener?.onTouchLetterChange(letters[index], true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The highlight stays after lifting; the letter under the finger is used only if
                // none is set.
                mListener?.onTouchLetterChange(mCurrentLetter ?: letters[index], false)
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        // Claiming every event keeps MOVE and UP coming to this view.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
