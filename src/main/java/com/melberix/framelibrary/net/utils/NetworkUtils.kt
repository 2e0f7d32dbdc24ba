package com.melberix.framelibrary.net.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /** True when a network is active and connected. */
    @Suppress("DEPRECATION")
    fun isNetConneted(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
