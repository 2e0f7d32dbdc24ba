/*
 * Pull-to-refresh header driven by SmartRefreshLayout through the RefreshHeader callbacks.
 * onStateChanged switches the text and shows the spinner while a refresh runs, and onFinish shows
 * the result. The drag and animation callbacks are empty, so the header's look follows the state
 * only, never the pull distance.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * The app's pull-to-refresh header (App makes it the default of every SmartRefreshLayout): a
 * spinner shown while refreshing and a line of text that follows the pull state.
 */
class CustomterRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs), RefreshHeader {

    private val progress = ProgressBar(context)
    private val text = TextView(context)

    init {
        val density = resources.displayMetrics.density
        gravity = Gravity.CENTER
        // Keeps the header at least 60dp tall. The spinner is 20dp, with an 8dp gap before the
        // text.
        minimumHeight = (60 * density).toInt()
        val size = (20 * density).toInt()
        addView(progress, LayoutParams(size, size).apply { rightMargin = (8 * density).toInt() })
        // Hidden until the state reaches RefreshReleased or Refreshing.
        progress.visibility = View.GONE
        text.textSize = 13f
        text.setTextColor(Color.parseColor("#999999"))
        text.text = PULL
        addView(text)
    }

    override fun getView(): View = this

    /**
     * Translate makes the header move with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    /**
     * The first colour becomes the background and the second the text colour. Colours not passed
     * leave the current ones.
     */
    override fun setPrimaryColors(vararg colors: Int) {
        if (colors.isNotEmpty()) setBackgroundColor(colors[0])
        if (colors.size > 1) text.setTextColor(colors[1])
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        progress.visibility = View.GONE
        text.text = if (success) "刷新完成" else "刷新失败"
        // The result text stays this many milliseconds before the layout closes the header.
        return 500
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // Resetting on None and on a new pull clears the finish text and hides the spinner
            // before the next refresh. States not listed change nothing.
            RefreshState.None, RefreshState.PullDownToRefresh -> { progress.visibility = View.GONE; text.text = PULL }
            RefreshState.ReleaseToRefresh -> text.text = "释放立即刷新"
            RefreshState.RefreshReleased, RefreshState.Refreshing -> { progress.visibility = View.VISIBLE; text.text = "正在刷新..." }
            else -> {}
        }
    }

    private companion object {
        /**
         * Used both for the initial text and for the reset in onStateChanged.
         */
        const val PULL = "下拉可以刷新"
    }
}
