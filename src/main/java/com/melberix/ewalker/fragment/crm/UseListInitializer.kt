package com.melberix.ewalker.fragment.crm

import com.melberix.ewalker.bean.Staff

/**
 * Returns a new list of vehicle-use options on each call: "1" personal, "2" company, "3" other.
 */
internal object UseListInitializer : () -> ArrayList<Staff> {

    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
                Staff("1", "个人"),
                Staff("2", "公司"),
                Staff("3", "其他")
        )
    }
}
