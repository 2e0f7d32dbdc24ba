/*
 * Builds a new list of five housing options, keyed "1" to "5", on every call. Callers may change
 * the returned list freely.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import com.melberix.ewalker.bean.Staff

object ResideNatureListProvider : () -> ArrayList<Staff> {
    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
            Staff("1", "承租人/配偶名下房产"),
            Staff("2", "父母名下房产"),
            Staff("3", "其他亲属名下房产"),
            Staff("4", "租住"),
            Staff("5", "公租房"),
            )
    }
}
