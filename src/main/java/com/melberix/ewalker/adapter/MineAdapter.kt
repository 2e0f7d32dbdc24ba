/*
 * Shows each Resource as an icon and a name. The icon is found by looking up resourceIcon as a
 * drawable name in the app's package at bind time, so that value must match a drawable resource
 * name.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MineAdapter(data: ArrayList<Resource> = arrayListOf()) : BaseQuickAdapter<Resource, BaseViewHolder>(R.layout.item_mine, data) {

    override fun convert(helper: BaseViewHolder, item: Resource) {
        helper
                .setImageResource(R.id.image, mContext?.resources?.getIdentifier(item.resourceIcon, "drawable", mContext?.packageName)!!)
                .setText(R.id.description, item.resourceName)
    }
}
