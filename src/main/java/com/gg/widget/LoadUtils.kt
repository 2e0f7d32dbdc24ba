package com.gg.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * One loading dialog at a time: a spinner with a message over the current screen. show replaces
 * any dialog still up; hidden/hide dismiss it. Back cancels it and runs the cancel action, if
 * any. A context that is not (and does not wrap) an activity shows nothing.
 */
object LoadUtils {

    private var mDialog: Dialog? = null

    @JvmStatic
    fun show(context: Context?) = show(context, null, null)

    @JvmStatic
    fun show(context: Context?, message: String?) = show(context, message, null)

    @JvmStatic
    fun show(context: Context?, onCancel: (() -> Unit)?) = show(context, null, onCancel)

    private fun show(context: Context?, message: String?, onCancel: (() -> Unit)?) {
        hidden()
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        val activity = c as? Activity ?: return
        if (activity.isFinishing) return
        val density = activity.resources.displayMetrics.density
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            minimumWidth = (100 * density).toInt()
            val padding = (20 * density).toInt()
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#B3000000"))
                cornerRadius = 8 * density
            }
            addView(ProgressBar(activity))
            addView(TextView(activity).apply {
                text = message ?: "加载中..."
                setTextColor(Color.WHITE)
                textSize = 14f
                setPadding(0, (10 * density).toInt(), 0, 0)
            })
        }
        mDialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(content)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
            setOnCancelListener {
                if (mDialog === this) mDialog = null
                onCancel?.invoke()
            }
            show()
        }
    }

    @JvmStatic
    fun hidden() {
        val dialog = mDialog ?: return
        mDialog = null
        try {
            if (dialog.isShowing) dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            // The activity's window is already gone.
        }
    }

    @JvmStatic
    fun hide() = hidden()
}
