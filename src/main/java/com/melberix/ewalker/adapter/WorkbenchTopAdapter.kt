/*
 * Shows a top workbench item as an icon alone; the resource name is never bound.
 */
package com.melberix.ewalker.adapter

import android.content.res.Resources
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WorkbenchTopAdapter(data: List<Resource> = emptyList(), res: Int = R.layout.item_workbench_top) :
    BaseQuickAdapter<Resource, BaseViewHolder>(res, data) {

    override fun convert(helper: BaseViewHolder, resource: Resource) {
        val resources: Resources = mContext.resources
        // The drawable is looked up by the name in resourceIcon. An unknown name gives 0, which
        // leaves the view with no image.
        helper.setImageResource(
            R.id.iv_image,
            resources.getIdentifier(resource.resourceIcon, "drawable", mContext.packageName)
        )
    }

}
