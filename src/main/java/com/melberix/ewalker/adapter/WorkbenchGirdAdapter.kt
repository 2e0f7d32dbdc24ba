/*
 * Fills a workbench grid cell with the resource name and an icon found by drawable name.
 */
package com.melberix.ewalker.adapter

import android.content.res.Resources
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WorkbenchGirdAdapter(data: List<Resource> = emptyList()) :
    BaseQuickAdapter<Resource, BaseViewHolder>(R.layout.item_workbench_new, data) {

    override fun convert(helper: BaseViewHolder, resource: Resource) {
        val resources: Resources = mContext.resources
        // The icon is found by name at runtime. If no drawable has that name, the id is 0 and no
        // image is set.
        val imgId = resources.getIdentifier(
            resource.resourceIcon, "drawable", mContext.packageName
        )
        helper.setText(R.id.item_text, resource.resourceName)
            .setImageResource(R.id.item_img, imgId)
    }
}
