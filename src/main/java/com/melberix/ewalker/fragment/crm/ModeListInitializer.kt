package com.melberix.ewalker.fragment.crm

import com.melberix.ewalker.bean.Staff

/**
 * Returns a new mutable list of payment-mode options, code "1" for cash and code "2" for mortgage.
 */
internal object ModeListInitializer : () -> ArrayList<Staff> {

    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
                Staff("1", "现金"),
                Staff("2", "按揭")
        )
    }
}
