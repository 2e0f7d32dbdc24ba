/*
 * Shows a workbench list row with the resource name, a red dot and the item's count.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero

class WorkbenchLinearAdapter(data: List<Resource> = emptyList(), res: Int = R.layout.row_list_text_rot_point) :
    BaseQuickAdapter<Resource, BaseViewHolder>(res, data) {

    override fun convert(helper: BaseViewHolder, resource: Resource) {
        // The red dot and the count are visible only when count is non-null and nonzero. A null
        // count would print "null", but it is hidden in that case.
        helper.setText(R.id.text, resource.resourceName)
            .setGone(R.id.redPoint, !resource.count.isNullOrZero())
            .setBackgroundColor(R.id.root, mContext.getCompatColor(R.color.white))
            .setText(R.id.msg, resource.count.toString())
            .setGone(R.id.msg, !resource.count.isNullOrZero())
    }
}
