/*
 * Gives every Application.ActivityLifecycleCallbacks method a no-op body in an open class, so a
 * subclass overrides only the callbacks it needs.
 */
package com.melberix.ewalker.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Application.ActivityLifecycleCallbacks with empty bodies, so a listener overrides only what it needs. */
open class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    /**
     * Here the Bundle is non-null, unlike onActivityCreated's savedInstanceState, which is null on
     * a fresh start.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
