/*
 * Binds each servicing plan item into an item_servicing_plan row: factory name, plan type, start
 * and end times, and estimated total price, each value after its Chinese label.
 */
package com.melberix.ewalker.adapter.carServicing

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.carServicing.CarServicingFormItemBean
import com.melberix.ewalker.utils.MathUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import java.util.Date

class ServicingPlanAdapter :
    BaseQuickAdapter<CarServicingFormItemBean, BaseViewHolder>(R.layout.item_servicing_plan, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: CarServicingFormItemBean) {
        // A null start or finish time falls back to 0 ms, so it prints as the epoch date; a null
        // price prints as 0 formatted to two decimals.
        helper.setText(R.id.tvPlanFactoryName, item.planFactoryName)
            .setText(R.id.tvRepairPlanTypes, "整备分类: ${item.repairPlanTypes}")
            .setText(R.id.tvStartTime, "开始时间: ${DateUtils.date2Str((Date(item.planStarttime ?: 0)))}")
            .setText(R.id.tvEndTime, "结束时间: ${DateUtils.date2Str((Date(item.planFinishtime ?: 0)))}")
            .setText(R.id.tvtotalPrice, "预计金额: ${MathUtils.formatDoubleValue(
                item.totalPrice ?: 0.0, 2)}元")

    }
}
