/*
 * Reports whether the device has an active, connected network by asking the system connectivity
 * service anew on each call.
 */
package com.melberix.ewalker.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
class NetManager(private val applicationContext: Context) {

    private var status:Boolean? =false

    fun isConnectedToInternet():Boolean? {
        val conManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = conManager.activeNetworkInfo
        // No active network yields false.
        return ni != null && ni.isConnected
    }
}
