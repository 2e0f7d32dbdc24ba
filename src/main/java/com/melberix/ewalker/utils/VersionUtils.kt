package com.melberix.ewalker.utils

import android.content.Context
import android.content.pm.PackageManager

/** The installed app version, and the start-up check for a newer patch. */
object VersionUtils {

    /** versionName of the installed package ("" when the package manager has none). */
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** Asks the server for the current apk info and loads a hot-fix patch when a newer one exists. */
    fun checkVersion() = CheckHotFixUtils.instance.checkVersion()
}
