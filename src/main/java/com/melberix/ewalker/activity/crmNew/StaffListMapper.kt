/*
 * Prepends a 全部 StaffInfo, with an empty first field and last argument true, to the given list in
 * place and returns that same list.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.bean.StaffInfo

import io.reactivex.functions.Function

import java.util.ArrayList

internal object StaffListMapper : Function<ArrayList<StaffInfo>, ArrayList<StaffInfo>> {
    override fun apply(t: ArrayList<StaffInfo>) : ArrayList<StaffInfo> {
        t.add(0, StaffInfo("", 0, "全部", null, true))
        return t
    }
}
