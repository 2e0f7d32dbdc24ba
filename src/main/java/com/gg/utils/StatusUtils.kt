package com.gg.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

/** Status bar helpers for screens that draw under a transparent status bar. */
object StatusUtils {

    /**
     * Lets the content draw under the status bar. [useThemeColor] keeps the current status bar
     * colour, otherwise it becomes transparent; unless [keepTextColor], the icons turn dark.
     */
    fun setStatusBar(activity: Activity, useThemeColor: Boolean, keepTextColor: Boolean) {
        val window = activity.window
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (!useThemeColor) window.statusBarColor = Color.TRANSPARENT
        if (!keepTextColor) setStatusTextColor(true, activity)
    }

    /** Dark status bar icons when [dark], light ones otherwise. */
    fun setStatusTextColor(dark: Boolean, activity: Activity) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility =
            if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Height of the status bar in px, 0 when the platform declares none. */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
