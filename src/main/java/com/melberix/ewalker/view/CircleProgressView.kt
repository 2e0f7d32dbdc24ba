/*
 * Draws a circular percentage ring inside a FrameLayout: a full track ring, an arc for the current
 * fraction starting at the top, the percentage in the centre and a fixed caption below it.
 * Colours, text sizes, stroke width and the starting fraction have defaults, which the
 * two-argument constructor may replace with XML attributes before init creates the paints.
 * onLayout computes the ring bounds and centre that onDraw needs. setPercent changes the fraction
 * and asks for a redraw.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.gg.utils.dip2px
import com.socks.library.KLog
import java.text.DecimalFormat

/**
 * 百分比的圆环进度条
 */
class CircleProgressView : FrameLayout {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * 外环颜色
     */
    private var progressColor = ContextCompat.getColor(context, R.color.c_E8E8E8)

    /**
     * 进度颜色
     */
    private var progressActiveColor = ContextCompat.getColor(context, R.color.c_F5A623)

    /**
     * 内部百分比文字颜色
     */
    private var percentTextColor = ContextCompat.getColor(context, R.color.main_grey2)
    /**
     * 下部文字颜色
     */
    private var descTextColor = ContextCompat.getColor(context, R.color.c_F5A623)

    /**
     * 内部百分比文字大小
     */
    private var percentTextSize = dip2px(context, 14).toFloat()
    /**
     * 下部文字大小
     */
    private var descTextSize = dip2px(context, 12).toFloat()

    /**
     * 圆环宽度
     */
    private var progressStrokeWidth = dip2px(context, 8).toFloat()

    private var viewCenterX: Float = 0F
    private var viewCenterY: Float = 0F

    /**
     * Inset of the ring bounds from the view edges. It must be at least half the stroke width,
     * because a stroke is centred on its path. With the 8dp default stroke, the outer edge sits
     * 4dp inside the view.
     */
    private val margin: Float by lazy {
        dip2px(context, 8).toFloat()
    }

    private val textSpace: Float by lazy {
        dip2px(context, 4).toFloat()
    }

    private var rect: RectF? = null
    private lateinit var mPaint: Paint
    private lateinit var mTextPaint: Paint

    /**
     * Progress as a fraction, where 1 means a full ring. Any negative value means no data and
     * draws an empty arc and placeholder text.
     */
    private var percentText: Float = 0F

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Each attribute replaces its default only if it is set in XML. This runs before init, so
        // the paint picks up any custom stroke width.
        val array = context.obtainStyledAttributes(attrs, R.styleable.textCircleProgress)

        if (array.hasValue(R.styleable.textCircleProgress_progress_color)) {
            progressColor = array.getColor(R.styleable.textCircleProgress_progress_color, progressColor)
        }

        if (array.hasValue(R.styleable.textCircleProgress_progress_active_color)) {
            progressActiveColor = array.getColor(R.styleable.textCircleProgress_progress_active_color, progressActiveColor)
        }

        if (array.hasValue(R.styleable.textCircleProgress_percent_text_color)) {
            percentTextColor = array.getColor(R.styleable.textCircleProgress_percent_text_color, percentTextColor)
        }

        if (array.hasValue(R.styleable.textCircleProgress_desc_text_color)) {
            descTextColor = array.getColor(R.styleable.textCircleProgress_desc_text_color, descTextColor)
        }

        if (array.hasValue(R.styleable.textCircleProgress_percent_text_size)) {
            percentTextSize = array.getDimension(R.styleable.textCircleProgress_percent_text_size, percentTextSize)
        }

        if (array.hasValue(R.styleable.textCircleProgress_desc_text_size)) {
            descTextSize = array.getDimension(R.styleable.textCircleProgress_desc_text_size, descTextSize)
        }

        if (array.hasValue(R.styleable.textCircleProgress_progress_strokeWidth)) {
            progressStrokeWidth = array.getDimension(R.styleable.textCircleProgress_progress_strokeWidth, progressStrokeWidth)
        }

        if (array.hasValue(R.styleable.textCircleProgress_percentText)) {
            percentText = array.getFloat(R.styleable.textCircleProgress_percentText, 0F)
        }

        array.recycle()

        init()
    }

    private fun init() {
        // A ViewGroup skips onDraw by default, so without this the ring would never be drawn.
        setWillNotDraw(false)

        // The guard keeps the existing paints if init runs again. The stroke width is fixed here,
        // and only the colours are reset on each draw.
        if (!this::mPaint.isInitialized) {
            mPaint = Paint().apply {
                color = progressColor
                isAntiAlias = false
                strokeWidth = progressStrokeWidth
                isDither = true
                style = Paint.Style.STROKE
            }
        }

        if (!this::mTextPaint.isInitialized) {
            mTextPaint = Paint().apply {
                textAlign = Paint.Align.CENTER
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        viewWidth = measuredWidth
        viewHeight = measuredHeight

        viewCenterX = viewWidth / 2F
        viewCenterY = measuredHeight / 2F

        rect = RectF(margin, margin, viewWidth - margin, viewHeight - margin)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        /**
         * 画整个灰色圆环
         */
        mPaint.color = progressColor
        canvas.drawArc(rect!!, 360F, 360F, false, mPaint)
        canvas.save()

        // drawArc measures 0° at three o'clock, so turning the canvas -90° about the centre starts
        // the arc at twelve and sweeps clockwise. For example, 0.25 gives a 90° arc from twelve to
        // three o'clock.
        canvas.rotate(-90F, viewCenterX, viewCenterY)
        mPaint.color = progressActiveColor

        KLog.d("++", "画的弧度为 = ${percentText * 360}")

        val sweep = if (percentText < 0) {
            0F
        } else {
            percentText * 360
        }

        canvas.drawArc(rect!!, 360F, sweep, false, mPaint)
        canvas.restore()

        /**
         * 画百分比文字
         */
        canvas.save()
        mTextPaint.color = percentTextColor
        mTextPaint.textSize = percentTextSize
        // The y value is the text baseline, so the percentage sits just above the centre line.
        canvas.drawText(transform(percentText), viewCenterX, viewCenterY, mTextPaint)
        canvas.restore()

        /**
         * 画百分比下面的文字
         */
        canvas.save()
        mTextPaint.color = descTextColor
        mTextPaint.textSize = descTextSize
        // The baseline sits one caption text size plus textSpace below the centre, which keeps the
        // caption under the percentage.
        canvas.drawText(context.getString(R.string.text_turnover_probability), viewCenterX, viewCenterY + descTextSize + textSpace, mTextPaint)
        canvas.restore()
    }

    /**
     * 转换字符串显示
     */
    private fun transform(percent: Float): String {
        if (percent < 0) {
            return "无"
        }

        // The 0% pattern multiplies by 100 and rounds to a whole number, so 0.256 becomes 26%.
        val df = DecimalFormat("0%")
        return df.format(percent)
    }

    /**
     * 设置百分比
     */
    fun setPercent(percent: Float) {
        percentText = percent
        KLog.d("++", "percentText = $percentText")
        invalidate()
        // invalidate redraws with the new fraction, and requestLayout also triggers another
        // measure and layout pass.
        requestLayout()
    }

}
