/*
 * Shows read-only summary rows of plan items: the type name, the detail text (empty when null) and
 * the amount. The amount is passed through MathUtils.formatDoubleValue with 2 and suffixed with 元,
 * and a null amount is shown from 0.0.
 */
package com.melberix.ewalker.adapter.carServicing

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.carServicing.model.PlanItemModel
import com.melberix.ewalker.utils.MathUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarServicingPlanTypeAdapter :
    BaseQuickAdapter<PlanItemModel, BaseViewHolder>(R.layout.item_servicing_plan_type, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: PlanItemModel) {
        helper.setText(R.id.tvPlanTypeName,item.planType?.planTypeName)
            .setText(R.id.tvPlanContent,"整备明细: ${item.planInfoContent?:""}")
            .setText(R.id.tvPlanMoney,"所需金额: ${MathUtils.formatDoubleValue(item.planInfoAmount ?: 0.0, 2)}元")
    }

}
