/*
 * Lists Resources with the name in text and the count in the rot badge, which is shown only when
 * isNullOrZero(count) is false. The row layout can be swapped through res, provided it has both
 * views.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.isNullOrZero

class NewWorkbenchLinearAdapter(data: List<Resource> = emptyList(), res : Int = R.layout.row_list_text_rot_point3) :
    BaseQuickAdapter<Resource, BaseViewHolder>(res, data) {
    override fun convert(helper: BaseViewHolder, resource: Resource) {
        helper.setText(R.id.text, resource.resourceName)
            .setText(R.id.rot, resource.count.toString())
            .setGone(R.id.rot,!isNullOrZero(resource.count))
    }
}
