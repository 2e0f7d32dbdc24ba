package com.melberix.ewalker.utils

import android.os.Build

/** Which vendor system the phone runs. */
object RomUtils {

    /** Huawei's EMUI: the ro.build.version.emui property is set (or, failing that, a Huawei/Honor build). */
    fun isEMUI(): Boolean {
        val emui = try {
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                    .invoke(null, "ro.build.version.emui") as? String
        } catch (e: Exception) {
            null
        }
        if (!emui.isNullOrEmpty()) return true
        return Build.MANUFACTURER.equals("HUAWEI", true) || Build.BRAND.equals("HONOR", true)
    }
}
