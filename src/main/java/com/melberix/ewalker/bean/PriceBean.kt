package com.melberix.ewalker.bean

import java.math.BigDecimal

data class PriceBean(
        var price: BigDecimal,
        var num: Int
) : Comparable<PriceBean> {
    /**
     * Compares by num only. Returns 1 when this num is greater, otherwise 0, and never a negative
     * value.
     */
    override fun compareTo(other: PriceBean): Int {
        return if (this.num > other.num) {
            1
        } else {
            0
        }
    }
}
