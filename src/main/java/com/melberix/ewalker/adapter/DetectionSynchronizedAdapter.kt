/*
 * Shows each resource by its name and by an icon that is looked up at bind time.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DetectionSynchronizedAdapter(data: List<Resource> = listOf(), res: Int = R.layout.item_synchronized_detection) :
        BaseQuickAdapter<Resource, BaseViewHolder>(res, data) {
    override fun convert(helper: BaseViewHolder, resource: Resource) {
        // resourceIcon is used as a drawable resource name in this package; getIdentifier returns
        // 0 when no drawable has that name.
        val resId: Int = mContext.resources.getIdentifier(resource.resourceIcon, "drawable", mContext.packageName)
        helper.setText(R.id.tvName, resource.resourceName)
        helper.setImageResource(R.id.ivIcon, resId)
    }


}
