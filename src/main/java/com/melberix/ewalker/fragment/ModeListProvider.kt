/*
 * Builds a fresh list of three Staff entries on each call, each pairing a code string with a
 * version label.
 */
package com.melberix.ewalker.fragment

import com.melberix.ewalker.bean.Staff

internal object ModeListProvider : () -> ArrayList<Staff> {
    override fun invoke(): ArrayList<Staff> {
        return arrayListOf(
                Staff("821", "基础版"),
                Staff("1900", "升级版"),
                Staff("4381", "全车版")
        )
    }
}
