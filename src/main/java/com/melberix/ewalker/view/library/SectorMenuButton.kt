package com.melberix.ewalker.view.library

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * A round menu button that fans its buttons out in a half circle above it. Its first child is the
 * centre button, which expands and collapses the menu; the other children are the menu buttons,
 * hidden behind it while collapsed. Tapping a menu button reports its index (1, 2, …) and
 * collapses the menu; [ButtonEventListener.onExpand] / [ButtonEventListener.onCollapse] come once
 * the movement has finished.
 */
class SectorMenuButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var listener: ButtonEventListener? = null
    private var expanded = false
    private var animating = false
    /** Distance of the menu buttons from the centre button when expanded, in px. */
    var radius = 100 * resources.displayMetrics.density

    fun setButtonEventListener(listener: ButtonEventListener) {
        this.listener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child.layoutParams as? LayoutParams)?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        val index = indexOfChild(child)
        if (index == 0) {
            child.setOnClickListener { if (expanded) collapse() else expand() }
        } else {
            child.visibility = View.INVISIBLE
            child.alpha = 0f
            child.setOnClickListener {
                if (!expanded || animating) return@setOnClickListener
                listener?.onButtonClicked(indexOfChild(child))
                collapse()
            }
        }
    }

    private fun expand() = move(true)

    private fun collapse() = move(false)

    /** Menu button i of n goes to angle 180° … 0° of the upper half circle. */
    private fun move(out: Boolean) {
        if (animating || expanded == out) return
        animating = true
        expanded = out
        val count = childCount - 1
        if (count <= 0) return finish()
        for (i in 1..count) {
            val child = getChildAt(i)
            val angle = if (count == 1) Math.PI / 2 else Math.PI * (count - i) / (count - 1)
            child.visibility = View.VISIBLE
            child.animate().translationX(if (out) (radius * Math.cos(angle)).toFloat() else 0f)
                    .translationY(if (out) (-radius * Math.sin(angle)).toFloat() else 0f)
                    .alpha(if (out) 1f else 0f).setDuration(DURATION)
                    .withEndAction {
                        if (!out) child.visibility = View.INVISIBLE
                        if (i == count) finish()
                    }.start()
        }
    }

    private fun finish() {
        animating = false
        if (expanded) listener?.onExpand() else listener?.onCollapse()
    }

    private companion object {
        const val DURATION = 300L
    }
}
