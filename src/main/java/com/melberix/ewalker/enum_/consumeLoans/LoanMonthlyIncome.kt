/*
 * Converts monthly income band codes to display labels, and labels back to constants.
 */
package com.melberix.ewalker.enum_.consumeLoans

import com.gg.utils.isNullOrZero

/**
 * 月收入范围
 */
enum class LoanMonthlyIncome(val code: Int, val desc: String) {
    TYPE_1(1, "0-5K"),
    TYPE_2(2, "5K-10K"),
    TYPE_3(3, "10K-20K"),
    TYPE_4(4, "20K以上");

    companion object {
        /**
         * For example, code 4 returns "20K以上", while code 5 matches nothing and returns "暂无".
         */
        fun getDescByCode(code: Int?) = if (code.isNullOrZero()) "暂无" else values().find { it.code == code }?.desc ?: "暂无"

        fun getByDesc(desc: String?) = if (desc.isNullOrBlank()) null else values().find { it.desc == desc }
    }
}
