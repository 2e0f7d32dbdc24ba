/*
 * Supplier that returns a new, empty KeyValueBean list on every call.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.bean.KeyValueBean

object SelectLevelArrayInit : () -> ArrayList<KeyValueBean> {
    override fun invoke(): ArrayList<KeyValueBean> {
        return ArrayList()
    }
}
