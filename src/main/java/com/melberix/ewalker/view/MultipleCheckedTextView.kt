/*
 * Shows a check state as a left-hand oval icon beside the text, toggled by clicking. The one- and
 * two-argument constructors load both icons, size them, set padding, colour and gravity, and
 * install the click handler; the three-argument constructor only calls the superclass. Every state
 * change goes through setChecked, which stores the flag and then refreshes the compound drawable,
 * and clicks additionally notify the optional listener.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import com.melberix.ewalker.R
import com.gg.utils.Utils
import com.gg.utils.getCompatColor
import com.gg.utils.getCompatDrawable

class MultipleCheckedTextView : TextView {

    lateinit var unCheckedDrawable: Drawable
    lateinit var checkedDrawable: Drawable

    /**
     * Receives the new state after it has already been applied and the icon redrawn.
     */
    interface OnCheckedChangeListener {
        fun onCheckedChange(isChecked: Boolean, multipleCheckedTextView: MultipleCheckedTextView)
    }

    private var listener: OnCheckedChangeListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {
        unCheckedDrawable = context.getCompatDrawable(R.drawable.ic_oval_unchecked)!!
        checkedDrawable = context.getCompatDrawable(R.drawable.ic_oval_checked)!!

        unCheckedDrawable.setBounds(0, 0, unCheckedDrawable.intrinsicWidth, unCheckedDrawable.intrinsicHeight) // 设置大小，左上角与右下角所确定

        checkedDrawable.setBounds(0, 0, checkedDrawable.intrinsicWidth, unCheckedDrawable.intrinsicHeight)

        compoundDrawablePadding = Utils.dip2px(context, 10)

        setDrawables()

        // Toggles first, so the listener always sees the value just set, never the previous one.
        setOnClickListener {
            setChecked(!isChecked)
            listener?.onCheckedChange(isChecked, this@MultipleCheckedTextView)
        }

        setTextColor(context.getCompatColor(R.color.text_black))

        gravity = Gravity.CENTER_VERTICAL
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    private var isChecked = false

    /**
     * 设置 isChecked
     */
    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        setDrawables()
    }

    fun getIsChecked(): Boolean = isChecked

    private fun setDrawables() {
        // No icon is shown while the text is empty; since this check runs only here, text set
        // later updates the icon only on the next setChecked call.
        val dr = if (TextUtils.isEmpty(text)) null else if (isChecked) checkedDrawable else unCheckedDrawable

        setCompoundDrawables(dr, null, null, null)
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener) {
        this.listener = onCheckedChangeListener
    }

}
