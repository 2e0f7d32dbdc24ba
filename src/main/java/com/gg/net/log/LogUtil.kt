package com.gg.net.log

import android.util.Log

object LogUtil {

    private const val TAG = "LogUtil"

    /** Debug log of [any]'s text form. */
    fun d(any: Any?) {
        Log.d(TAG, any.toString())
    }
}
