package com.melberix.ewalker.utils

import java.util.regex.Pattern

/**
 * Returns the value of the query parameter [param] in this URL, or an empty string if absent.
 */
fun String.findCarIdByUrl(param: String): String {
    // param goes into the pattern unescaped, so regex characters in it alter the match. For
    // example, "a?id=7&x" with "id" gives "7".
    val mc = Pattern.compile("(^|\\?|&)" + param + "=([^&|#]*)(&|\$|#)").matcher(this)
    return if (mc.find()) mc.group(2) else ""
}

fun String.isPhoneNum(): Boolean {
    val p = Pattern.compile("^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-9])|(147))\\d{8}$")
    val m = p.matcher(this)

    return m.matches()
}
