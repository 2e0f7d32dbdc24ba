/*
 * Returns a fresh empty KeyValueBean list each invocation, never a shared one.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.bean.KeyValueBean

object SelectPrincipalArrayInit : () -> ArrayList<KeyValueBean> {
    override fun invoke(): ArrayList<KeyValueBean> {
        return ArrayList()
    }
}
