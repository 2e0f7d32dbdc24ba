package com.gg.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog around a content view, built with Builder: optionally at the bottom of the screen
 * (sliding up) and as wide as the screen. create() builds it; show() is left to the caller.
 */
class AlertDialog(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var contentView: View? = null
        private var fromBottom = false
        private var fullWidth = false
        private var cancelable = true
        private val clickListeners = SparseArray<View.OnClickListener>()

        fun setContentView(view: View): Builder {
            contentView = view
            return this
        }

        /**
         * true places the dialog at the bottom and slides it in.
         */
        fun fromBottom(isAnimation: Boolean): Builder {
            fromBottom = isAnimation
            return this
        }

        fun fullWidth(): Builder {
            fullWidth = true
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * Sets the click listener of the content view's child with this id.
         */
        fun setOnClickListener(viewId: Int, onClickListener: View.OnClickListener): Builder {
            clickListeners.put(viewId, onClickListener)
            return this
        }

        fun create(): AlertDialog {
            val dialog = AlertDialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            contentView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                dialog.setContentView(view)
                for (i in 0 until clickListeners.size()) {
                    view.findViewById<View>(clickListeners.keyAt(i))?.setOnClickListener(clickListeners.valueAt(i))
                }
            }
            dialog.setCancelable(cancelable)
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                if (fullWidth) {
                    decorView.setPadding(0, 0, 0, 0)
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                if (fromBottom) {
                    setGravity(Gravity.BOTTOM)
                    setWindowAnimations(android.R.style.Animation_InputMethod)
                }
            }
            return dialog
        }
    }
}
