@file:JvmName("StringExt")

package com.gg.utils

import java.util.regex.Pattern

/** Null, or numerically zero (0, 0L, 0.0 ...). */
fun Number?.isNullOrZero(): Boolean = this == null || this.toDouble() == 0.0

@JvmName("isNullOrZeroOf")
fun isNullOrZero(number: Number?): Boolean = number.isNullOrZero()

private val PHONE = Pattern.compile("^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-9])|(147))\\d{8}$")

/** Mainland mobile number: 11 digits with a known prefix. */
fun String.isPhoneNum(): Boolean = PHONE.matcher(this).matches()

@JvmName("isPhoneNumOf")
fun isPhoneNum(phone: String?): Boolean = phone?.isPhoneNum() == true

/** Only letters and digits, with at least one of each (password rule). */
fun String.isLetterDigit(): Boolean =
    matches(Regex("^[a-zA-Z0-9]+$")) && any { it.isDigit() } && any { it.isLetter() }

/** Addresses are stored with the "&qydiv;" separator between their parts; shows them joined. */
fun String.replaceQyDiv(): String = replace("&qydiv;", "")

/** VIN as stored: blanks removed, letters upper-cased. Null gives "". */
fun CharSequence?.vinSpot(): String = this?.toString()?.replace(Regex("\\s"), "")?.toUpperCase() ?: ""

@JvmName("vinSpotOf")
fun vinSpot(vin: CharSequence?): String = vin.vinSpot()

/** Value of the query parameter [param] in [url], or "" when absent. */
fun findCarIdByUrl(url: String?, param: String): String {
    val mc = Pattern.compile("(^|\\?|&)" + Pattern.quote(param) + "=([^&#]*)(&|$|#)").matcher(url ?: return "")
    return if (mc.find()) mc.group(2) ?: "" else ""
}
