/*
 * Shows business resources as tiles with a name, a fixed subtitle chosen by name, and an icon. The
 * icon is looked up by drawable name at bind time. The data list and the layout can both be
 * overridden through constructor defaults.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BusinessCenterAdapter(data: ArrayList<Resource> = arrayListOf(), res: Int = R.layout.item_business): BaseQuickAdapter<Resource, BaseViewHolder>(res,data) {

    override fun convert(helper: BaseViewHolder, item: Resource) {
        val resources = mContext.resources
        helper.setText(R.id.tvName,item.resourceName)
        helper.setText(R.id.tvDesc,getDescForName(item.resourceName))
        // getIdentifier returns 0 when no drawable has the name in resourceIcon, so an unknown
        // name leaves no valid icon.
        helper.setImageResource(R.id.ivImage,resources.getIdentifier(item.resourceIcon,"drawable",mContext.packageName))
    }

    /**
     * Matches the name exactly against five known names. Any other name, or null, falls through to
     * an empty subtitle.
     */
    private fun getDescForName(resourceName: String?): String {
        when(resourceName){
            "单车融资" -> return "融资订单轻松搞定"
            "消费贷" -> return "分期购车快速提审"
            "延保管理" -> return "启辕延保售后放心"
            "车辆整备" -> return "维修 保养 全面记录"
            "辕助产品" -> return "组合购买  实惠多多"
        }
        return ""
    }
}
