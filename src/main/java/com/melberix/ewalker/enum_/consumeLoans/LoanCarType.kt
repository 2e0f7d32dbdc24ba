/*
 * Converts loan car type codes to display labels, and labels back to constants.
 */
package com.melberix.ewalker.enum_.consumeLoans

import com.gg.utils.isNullOrZero

/**
 * 车辆类型
 */
enum class LoanCarType(val code: Int, val desc: String) {
    TYPE_1(1, "新车乘用"),
    TYPE_2(2, "二手车乘用"),
    TYPE_3(3, "新车商用"),
    TYPE_4(4, "二手车商用");

    companion object {
        fun getDescByCode(code: Int?) = if (code.isNullOrZero()) "暂无" else values().find { it.code == code }?.desc ?: "暂无"

        /**
         * Matching is exact, so a blank label or one with extra spaces returns null.
         */
        fun getByDesc(desc: String?) = if (desc.isNullOrBlank()) null else values().find { it.desc == desc }
    }
}
