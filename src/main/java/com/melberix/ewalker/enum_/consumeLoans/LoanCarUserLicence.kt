/*
 * Converts driver licence status codes to display labels, and labels back to constants.
 */
package com.melberix.ewalker.enum_.consumeLoans

import com.gg.utils.isNullOrZero

/**
 * 驾照
 */
enum class LoanCarUserLicence(val code: Int, val desc: String) {
    TYPE_1(1, "有"),
    TYPE_2(2, "没有"),
    TYPE_3(3, "直系亲属有"),
    TYPE_4(4, "在考")
    ;

    companion object {
        /**
         * The search runs over all four entries, and any code outside 1 to 4 falls back to "暂无".
         */
        fun getDescByCode(code: Int?) = if (code.isNullOrZero()) "暂无" else values().find { it.code == code }?.desc ?: "暂无"

        fun getByDesc(desc: String?) = if (desc.isNullOrBlank()) null else values().find { it.desc == desc }
    }
}
