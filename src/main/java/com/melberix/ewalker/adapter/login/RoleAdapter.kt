/*
 * Fills a one-text list row with each Role's roleName; the default empty ArrayList lets the
 * adapter be created before any roles exist.
 */
package com.melberix.ewalker.adapter.login

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Role
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RoleAdapter(data: ArrayList<Role> = ArrayList()) : BaseQuickAdapter<Role, BaseViewHolder>(R.layout.item_simple_string, data) {
    override fun convert(helper: BaseViewHolder, item: Role) {
        helper.setText(R.id.text, item.roleName)
    }

}
