package com.gg.baselibrary

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Immersive status bar: the window draws under the status bar, whose colour is set here, and
 * fitStatusBar pads the content back below it.
 */
object StatusBarUtil {

    @JvmStatic
    fun getStatusBarHeight(): Int = systemDimen("status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(): Int = systemDimen("navigation_bar_height")

    private fun systemDimen(name: String): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * Lays the content out under the status bar and colours the bar with color at the given
     * alpha (0 = fully transparent, 1 = the colour's own alpha).
     */
    @JvmStatic
    fun immersive(activity: Activity, color: Int, alpha: Float) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val a = if (Color.alpha(color) == 0) 0xff else Color.alpha(color)
        window.statusBarColor = (color and 0x00ffffff) or ((a * alpha).toInt() shl 24)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * true gives dark status bar icons (for light backgrounds), false light ones.
     */
    @JvmStatic
    fun darkMode(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * Pads the content view by the status bar height and fills that strip with color.
     */
    @JvmStatic
    fun fitStatusBar(activity: Activity, color: Int) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.setPadding(content.paddingLeft, getStatusBarHeight(), content.paddingRight, content.paddingBottom)
        content.setBackgroundColor(color)
    }
}
