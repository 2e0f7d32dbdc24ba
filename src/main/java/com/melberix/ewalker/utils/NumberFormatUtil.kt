package com.melberix.ewalker.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Number texts: amounts rounded to a scale, integers in Chinese numerals. */
object NumberFormatUtil {

    /** [num] rounded half-up to at most [scale] decimals, trailing zeros dropped: (12.3450, 3) → "12.345", (50.0, 2) → "50". */
    fun scaleNum(num: Double, scale: Int): String =
        BigDecimal.valueOf(num).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    private const val DIGITS = "零一二三四五六七八九"
    private val UNITS = arrayOf("", "十", "百", "千")
    private val SECTIONS = arrayOf("", "万", "亿")

    /** [num] in Chinese numerals: 1 → "一", 12 → "十二", 100000 → "十万", 105 → "一百零五", 10001 → "一万零一". */
    fun formatInteger(num: Int): String {
        if (num == 0) return DIGITS[0].toString()
        if (num < 0) return "负" + formatInteger(-num)
        val parts = ArrayList<Int>()
        var rest = num
        while (rest > 0) { parts.add(rest % 10000); rest /= 10000 }
        val sb = StringBuilder()
        for (i in parts.indices.reversed()) {
            val part = parts[i]
            if (part == 0) continue
            // A section below a thousand after a higher one is read with a 零 (一万零一).
            if (sb.isNotEmpty() && part < 1000) sb.append(DIGITS[0])
            var started = false
            var zero = false
            var pow = 1000
            for (unit in 3 downTo 0) {
                val d = part / pow % 10
                if (d == 0) zero = started else {
                    if (zero) sb.append(DIGITS[0])
                    zero = false
                    started = true
                    sb.append(DIGITS[d]).append(UNITS[unit])
                }
                pow /= 10
            }
            sb.append(SECTIONS[i])
        }
        // A leading 一十 is read 十 (十二, 十万).
        return if (sb.startsWith("一十")) sb.substring(1) else sb.toString()
    }
}
