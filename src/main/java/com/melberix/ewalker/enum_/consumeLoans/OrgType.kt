/*
 * Converts organisation type codes to display labels, and labels back to constants.
 */
package com.melberix.ewalker.enum_.consumeLoans

import com.gg.utils.isNullOrZero

/**
 * 机构类型
 */
enum class OrgType(val code: Int, val desc: String) {
    TYPE_1(1, "4S"),
    TYPE_2(2, "二手车"),
    TYPE_3(3, "二级"),
    TYPE_4(4, "汽贸");

    companion object {
        fun getDescByCode(code: Int?) = if (code.isNullOrZero()) "暂无" else values().find { it.code == code }?.desc ?: "暂无"

        /**
         * The label must equal a desc exactly: "4S" returns TYPE_1, and anything else unmatched
         * returns null.
         */
        fun getByDesc(desc: String?) = if (desc.isNullOrBlank()) null else values().find { it.desc == desc }
    }
}
