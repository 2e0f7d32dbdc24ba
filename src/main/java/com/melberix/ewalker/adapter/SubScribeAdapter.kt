/*
 * Lists subscriptions as a brand, model and series title with a mileage and age line.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.broadcast.SubscribeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SubScribeAdapter :
    BaseQuickAdapter<SubscribeBean, BaseViewHolder>(
        R.layout.item_subscribe,
        ArrayList()
    ) {

    override fun convert(helper: BaseViewHolder, item: SubscribeBean) {
        helper.setText(
            R.id.tvHotBrandName,
            "${item.brandName} ${item.modelName} ${item.seriesName}"
        )

        // Joins the mileage and age remarks with " / "; both nested objects may be null.
        helper.setText(
            R.id.tvContent,
            "${item.carMileage?.carMileageRemark} / ${item.carAge?.carAgeRemark}"
        )
    }
}
