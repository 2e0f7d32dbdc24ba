package com.gg.utils

import android.app.Activity
import android.content.Context
import java.util.Stack

/**
 * Stack of the live activities: base activities attach in onCreate and detach in onDestroy, so
 * the top is the current one. Reached as AppManager.instance or AppManager.getInstance().
 */
class AppManager private constructor() {

    private val activities = Stack<Activity>()

    fun attach(activity: Activity) {
        activities.remove(activity)
        activities.push(activity)
    }

    fun detach(activity: Activity) {
        activities.remove(activity)
    }

    /** The most recently attached activity, or null. */
    fun currentActivity(): Activity? = activities.lastOrNull()

    /** Finishes the current activity. */
    fun finishActivity() {
        currentActivity()?.let { finish(it) }
    }

    /** Finishes every live activity of class [cls]. */
    fun finishActivity(cls: Class<*>) {
        activities.filter { it.javaClass == cls }.forEach { finish(it) }
    }

    /** True while an activity of class [cls] is alive. */
    fun isLive(cls: Class<*>): Boolean = activities.any { it.javaClass == cls && !it.isFinishing }

    fun finishAllActivity() {
        activities.toList().forEach { finish(it) }
        activities.clear()
    }

    /** Closes every activity, leaving the app. */
    @Suppress("UNUSED_PARAMETER")
    fun appExit(context: Context?) {
        finishAllActivity()
    }

    private fun finish(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    companion object {
        @get:JvmName("instance")
        val instance: AppManager by lazy { AppManager() }

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
