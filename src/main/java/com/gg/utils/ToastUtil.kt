package com.gg.utils

import android.content.Context

object ToastUtil {
    /** Short toast; safe to call from any thread. */
    @JvmStatic
    fun showToast(context: Context?, msg: String?) = toast(context, msg)
}
