/*
 * Each call builds a new list of three Staff entries, coded "1" to "3", used as business-type
 * choices.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import com.melberix.ewalker.bean.Staff

internal object BusinessTypeListInitializer : () -> ArrayList<Staff> {
    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
            Staff("1", "个人"),
            Staff("2", "个体户"),
            Staff("3", "企业")
        )
    }
}
