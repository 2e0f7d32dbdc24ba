/*
 * Rounds half-up to a given number of decimals and drops trailing zeros.
 */
package com.melberix.ewalker.utils

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {

    /** 四舍五入保留 digists 位小数，并去掉末尾的 0 */
    fun formatDoubleValue(value: Double, digists: Int): String {
        // valueOf uses the double's decimal string, so 2.345 with 2 digits gives "2.35" and 1.50
        // gives "1.5". toPlainString turns 100.0 with 0 digits into "100", not "1E+2".
        return BigDecimal.valueOf(value).setScale(digists, RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString()
    }
}
