/*
 * Builds a new list of three property ownership options, keyed "1" to "3", on every invocation.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import com.melberix.ewalker.bean.Staff

object HaveNothingEstateListProvider : () -> ArrayList<Staff> {
    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
            Staff("1", "名下有房产"),
            Staff("2", "配偶名下房产"),
            Staff("3", "无房产"),
            )
    }
}
