package com.melberix.ewalker.bean

import java.math.BigDecimal

data class PriceBean(
        var price: BigDecimal,
        var num: Int
) : Comparable<PriceBean> {
    /**
     * Compares by num only, the larger num first: InsuranceOrderListBean sorts its tiers and takes
     * the first one reached, the largest. Returns -1 when this num is greater, 1 when it is smaller,
     * otherwise 0.
     */
    override fun compareTo(other: PriceBean): Int {
        return if (this.num > other.num) {
            -1
        } else if (this.num < other.num) {
            1
        } else {
            0
        }
    }
}
