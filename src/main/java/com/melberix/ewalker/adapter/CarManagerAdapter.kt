/*
 * Binds each Resource's name and count to a row, with an optional divider controlled by isShowLine
 * and count.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarManagerAdapter(
    data: List<Resource> = emptyList(),
    res: Int = R.layout.item_car_manager,
    var count: Int=5,
    var isShowLine:Boolean=false
) : BaseQuickAdapter<Resource, BaseViewHolder>(res, data) {

    override fun convert(helper: BaseViewHolder, resource: Resource) {
        // With count 5, positions 4 and 9 give (position+1)%5 == 0, so they get no divider, and
        // neither does the last item.
        helper.setText(R.id.tvName, resource.resourceName)
            .setGone(R.id.line, isShowLine && helper.adapterPosition!= data.size-1 && (helper.adapterPosition+1)%count!=0)
            .setText(R.id.tvNum, resource.count.toString())
    }

}
