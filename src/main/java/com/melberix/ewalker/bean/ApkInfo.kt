package com.melberix.ewalker.bean

/** The app release the server offers; apkHotVersion is the newest hot-fix patch version. */
data class ApkInfo(var apkVersion: String? = null, var apkHotVersion: Int? = null)
