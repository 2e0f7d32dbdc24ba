package com.melberix.ewalker.fragment.crm

import com.melberix.ewalker.bean.Staff

/**
 * Returns a new list of purchase-nature options on each call: "1" first purchase, "2" additional
 * purchase, "3" trade-in.
 */
internal object NatureListInitializer : () -> ArrayList<Staff> {

    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
                Staff("1", "首次购买"),
                Staff("2", "增购"),
                Staff("3", "置换")
        )
    }
}
