package com.gg.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.text.InputFilter
import android.text.Spanned
import android.view.WindowManager
import android.widget.EditText
import java.security.MessageDigest

object Utils {

    /** Minimum gap between two accepted clicks, in ms. */
    private const val CLICK_INTERVAL = 1000L
    private var lastClickTime = 0L

    /**
     * True when the click may go ahead, i.e. the previous accepted click was at least
     * [CLICK_INTERVAL] ago; a click inside the gap returns false.
     */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < CLICK_INTERVAL) return false
        lastClickTime = now
        return true
    }

    private fun density(context: Context?) = (context?.resources ?: Resources.getSystem()).displayMetrics.density

    fun dip2px(context: Context?, dp: Int): Int = dip2px(context, dp.toFloat())

    fun dip2px(context: Context?, dp: Float): Int = (dp * density(context) + 0.5f).toInt()

    /** px to dp, e.g. for TextView.setTextSize. */
    fun px2dip(context: Context?, px: Float): Float = px / density(context)

    fun getScreenWidth(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    /** Adds [filter] to the filters the EditText already has. */
    fun addFilter(editText: EditText, filter: InputFilter) {
        editText.filters = editText.filters + filter
    }

    /** Limits the input to a number with at most [digits] places after the decimal point. */
    fun setEditFilter(editText: EditText, digits: Int) = addFilter(editText, object : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
            val dot = result.indexOf('.')
            if (result.startsWith(".") || (digits <= 0 && dot >= 0)) return ""
            return if (dot >= 0 && result.length - dot - 1 > digits) "" else null
        }
    })

    /** Limits the text to [length] characters, keeping other filters. */
    fun setEditLength(length: Int, editText: EditText) = addFilter(editText, InputFilter.LengthFilter(length))

    /** Drops every typed character that is not in [allowed]. */
    fun setEditTextInputContext(editText: EditText, allowed: String) = addFilter(editText, InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { allowed.indexOf(it) >= 0 }
        if (kept.length == end - start) null else kept
    })

    /** Opens the dialer with [phone] filled in. */
    fun callPhone(context: Context, phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone ?: ""}"))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Puts [text] on the clipboard. */
    fun copy(context: Context, text: String?) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    /** Dims the window behind a popup: 1.0 restores it. */
    fun backgroundAlpha(activity: Activity, alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        if (alpha == 1f) activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        else activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

    /** Unique transaction id for a WeChat request: the type followed by the current time. */
    fun buildTransaction(type: String?): String = (type ?: "") + System.currentTimeMillis()

    /** Lower-case hex MD5 of the UTF-8 bytes of [text]. */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
