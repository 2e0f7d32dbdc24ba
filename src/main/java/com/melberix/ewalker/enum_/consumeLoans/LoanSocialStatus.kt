/*
 * Converts social insurance status codes to display labels, and labels back to constants.
 */
package com.melberix.ewalker.enum_.consumeLoans

import com.gg.utils.isNullOrZero

/**
 * 社保状态
 */
enum class LoanSocialStatus(val code: Int, val desc: String) {
    TYPE_1(1, "没有"),
    TYPE_2(2, "低于半年"),
    TYPE_3(3, "半年以上");

    companion object {
        /**
         * Only codes 1 to 3 exist, so code 4 returns "暂无".
         */
        fun getDescByCode(code: Int?) = if (code.isNullOrZero()) "暂无" else values().find { it.code == code }?.desc ?: "暂无"

        fun getByDesc(desc: String?) = if (desc.isNullOrBlank()) null else values().find { it.desc == desc }
    }
}
