/*
 * Builds a fresh list of four Staff options, keyed "1" to "4", each time it is invoked as a
 * function.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import com.melberix.ewalker.bean.Staff

object BorrowerJobProvider : () -> ArrayList<Staff> {
    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
            Staff("1", "实际控制人"),
            Staff("2", "职业经理人"),
            Staff("3", "单位员工"),
            Staff("4", "出资人但不参与经营")
        )
    }
}
