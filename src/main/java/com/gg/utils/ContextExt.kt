@file:JvmName("ContextExt")

package com.gg.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.widget.Toast
import androidx.core.content.ContextCompat

/**
 * The application context, read from the framework's current ActivityThread, so it works without
 * any setup from App. Falls back to the last activity AppManager knows.
 */
@SuppressLint("PrivateApi")
fun context(): Context {
    val app = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    } catch (e: Exception) {
        null
    }
    return app ?: AppManager.getInstance().currentActivity()!!.applicationContext
}

/**
 * Shows a toast from any thread (posted to the main looper when needed). A null or empty message
 * shows nothing.
 */
fun Context.toast(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    if (msg.isNullOrEmpty()) return
    val app = applicationContext ?: this
    if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(app, msg, duration).show()
    else Handler(Looper.getMainLooper()).post { Toast.makeText(app, msg, duration).show() }
}

fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) = toast(getString(resId), duration)

fun androidx.fragment.app.Fragment.toast(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) =
    (context ?: context()).toast(msg, duration)

fun androidx.fragment.app.Fragment.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) =
    (context ?: context()).toast(resId, duration)

fun android.support.v4.app.Fragment.toast(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) =
    (context ?: context()).toast(msg, duration)

fun android.support.v4.app.Fragment.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) =
    (context ?: context()).toast(resId, duration)

/** Toasts this text through the application context. */
fun String.toast() = context().toast(this)

/** Used where no Context is the receiver: shows the toast through the application context. */
fun toast(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = context().toast(msg, duration)

fun toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) = context().toast(resId, duration)

fun toast(context: Context?, msg: CharSequence?) = (context ?: context()).toast(msg)

fun Context.getCompatColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@JvmName("getCompatColorOf")
fun getCompatColor(context: Context, colorRes: Int): Int = context.getCompatColor(colorRes)

fun Context.getCompatDrawable(drawableRes: Int): Drawable = ContextCompat.getDrawable(this, drawableRes)!!

@JvmName("getCompatDrawableOf")
fun getCompatDrawable(context: Context, drawableRes: Int): Drawable = context.getCompatDrawable(drawableRes)

/** dp to px, rounded to the nearest pixel. */
fun Context.dip2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/** A null context uses the system density. */
@JvmName("dip2pxOf")
fun dip2px(context: Context?, dp: Int): Int = Utils.dip2px(context, dp)

fun Context.screenWidth(): Int = resources.displayMetrics.widthPixels

@JvmName("screenWidthOf")
fun screenWidth(context: Context): Int = context.screenWidth()

fun Context.screenHeight(): Int = resources.displayMetrics.heightPixels

/** Height of the system status bar in px, 0 when the platform declares none. */
fun Context.statusBarHeight(): Int = StatusUtils.getStatusBarHeight(this)

@JvmName("statusBarHeightOf")
fun statusBarHeight(activity: Activity): Int = activity.statusBarHeight()

/** Replaces whatever fragment sits in [frameId] with [fragment]. */
fun androidx.fragment.app.FragmentActivity.replaceFragmentInActivity(fragment: androidx.fragment.app.Fragment, frameId: Int) {
    supportFragmentManager.beginTransaction().replace(frameId, fragment).commit()
}

@JvmName("replaceFragmentOf")
fun replaceFragmentInActivity(activity: androidx.fragment.app.FragmentActivity, fragment: androidx.fragment.app.Fragment, frameId: Int) =
    activity.replaceFragmentInActivity(fragment, frameId)

fun android.support.v4.app.FragmentActivity.replaceFragmentInActivity(fragment: android.support.v4.app.Fragment, frameId: Int) {
    supportFragmentManager.beginTransaction().replace(frameId, fragment).commit()
}

@JvmName("replaceSupportFragmentOf")
fun replaceFragmentInActivity(activity: android.support.v4.app.FragmentActivity, fragment: android.support.v4.app.Fragment, frameId: Int) =
    activity.replaceFragmentInActivity(fragment, frameId)

/** Name of the process this code runs in, or null when it cannot be found. */
fun curProcessName(context: Context): String? {
    val pid = Process.myPid()
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    return am?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
}

/** True when the installed package is debuggable. */
fun isApkInDebug(context: Context): Boolean =
    context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
