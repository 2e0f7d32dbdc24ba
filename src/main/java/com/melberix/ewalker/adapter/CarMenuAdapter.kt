/*
 * Shows each Menu as a title plus an icon, and item.img goes straight to setImageResource, so it
 * must be a drawable resource id.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarMenuAdapter(data: List<Menu> = emptyList()) : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.item_car_menu, data) {
    override fun convert(helper: BaseViewHolder, item: Menu) {
        helper.setText(R.id.title, item.title).setImageResource(R.id.img,item.img)
    }
}
