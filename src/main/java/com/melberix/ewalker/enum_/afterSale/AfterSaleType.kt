/*
 * Converts after-sale type codes to display labels, and labels back to constants.
 */
package com.melberix.ewalker.enum_.afterSale

import com.gg.utils.isNullOrZero

/**
 * 售后类型
 */
enum class AfterSaleType(val code: Int, val desc: String) {
    CAR_INSURANCE(1, "保险"),
    CAR_CHECK_OF_YEAR(2, "年审"),
    CAR_FINANCE_TRACK(3, "金融用户跟踪");

    companion object {
        /**
         * Code 9 matches no entry and yields "暂无", the same result as a code that isNullOrZero
         * flags.
         */
        fun getDescByCode(code: Int?) = if (code.isNullOrZero()) "暂无" else values().find { it.code == code }?.desc ?: "暂无"

        fun getByDesc(desc: String?) = if (desc.isNullOrBlank()) null else values().find { it.desc == desc }
    }
}
