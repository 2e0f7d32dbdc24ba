/*
 * Converts marriage status codes to display labels, and labels back to constants.
 */
package com.melberix.ewalker.enum_.consumeLoans

import com.gg.utils.isNullOrZero

/**
 * 婚姻状况
 */
enum class LoanMarriageStatus(val code: Int, val desc: String) {
    TYPE_1(1, "单身"),
    TYPE_2(2, "已婚"),
    TYPE_3(3, "离异"),
    TYPE_4(4, "丧偶");

    companion object {
        fun getDescByCode(code: Int?) = if (code.isNullOrZero()) "暂无" else values().find { it.code == code }?.desc ?: "暂无"

        /**
         * Null, empty or blank input returns null before any search, and so does an unmatched
         * label.
         */
        fun getByDesc(desc: String?) = if (desc.isNullOrBlank()) null else values().find { it.desc == desc }
    }
}
