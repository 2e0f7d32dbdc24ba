/*
 * Renders auction cards on the workbench by matching each resource's name against three localized
 * strings. Each match sets the title, a fixed title colour and a description text. It also uses
 * the drawable named by resourceIcon as the card background. A name matching none of them leaves
 * the holder untouched, so a recycled view keeps the previous card's content.
 */
package com.melberix.ewalker.adapter

import android.content.res.Resources
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor

class WorkbenchAuctionAdapter(data: List<Resource> = emptyList()) :
    BaseQuickAdapter<Resource, BaseViewHolder>(
        R.layout.item_workbench_taobao_auction,
        data
    ) {

    override fun convert(helper: BaseViewHolder, resource: Resource) {
        val resources: Resources = mContext.resources
        // The comparison uses strings from the current locale, so resource names must be in the
        // same language.
        if (resource.resourceName == mContext.getString(R.string.text_court_sell_car)) {
            // getIdentifier returns 0 when no drawable has that name. A null resourceIcon throws
            // at the !! instead.
            val imgId = resources.getIdentifier(
                resource.resourceIcon!!, "drawable", mContext.packageName
            )
            helper.setText(
                R.id.title, resource.resourceName!!
            )
                .setTextColor(
                    R.id.title,
                    mContext.getCompatColor(R.color.c_D93536)
                )
                .setText(
                    R.id.msg,
                    mContext.getString(R.string.text_description_court_sell_car)
                )
                .setBackgroundRes(R.id.container, imgId)
        } else if (resource.resourceName == mContext.getString(R.string.text_bus_auction)) {
            // Same lookup as above; only the colour and description differ.
            val imgId =
                resources.getIdentifier(resource.resourceIcon!!, "drawable", mContext.packageName)
            helper.setText(
                R.id.title, resource.resourceName!!
            )
                .setTextColor(
                    R.id.title,
                    mContext.getCompatColor(R.color.c_082F8D)
                )
                .setText(
                    R.id.msg,
                    mContext.getString(R.string.text_description_bus_auction)
                )
                .setBackgroundRes(R.id.container, imgId)
        } else if (resource.resourceName == mContext.getString(R.string.text_personal_car)) {
            // Same lookup again, with this branch's own colour and description.
            val imgId =
                resources.getIdentifier(resource.resourceIcon!!, "drawable", mContext.packageName)
            helper.setText(
                R.id.title, resource.resourceName!!
            )
                .setTextColor(
                    R.id.title,
                    mContext.getCompatColor(R.color.c_3D7CEC)
                )
                .setText(
                    R.id.msg,
                    mContext.getString(R.string.text_description_personal_car)
                )
                .setBackgroundRes(R.id.container, imgId)
        }
    }
}
