/*
 * Builds a new list of four marital status options, keyed "1" to "4", each time it is invoked.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import com.melberix.ewalker.bean.Staff

object MaritalStatusListProvider : () -> ArrayList<Staff> {
    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
            Staff("1", "已婚"),
            Staff("2", "单身"),
            Staff("3", "离异"),
            Staff("4", "丧偶"),
            )
    }
}
