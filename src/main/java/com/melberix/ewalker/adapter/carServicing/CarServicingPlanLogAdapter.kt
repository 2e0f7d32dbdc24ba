/*
 * Shows one row per servicing plan operator log entry, with a "type: operator" label and the
 * creation time formatted by DateUtils.date2AllStr. A null creation time falls back to 0L, the
 * epoch.
 */
package com.melberix.ewalker.adapter.carServicing

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.carServicing.PlanOperatorLogBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import java.util.Date

class CarServicingPlanLogAdapter :
    BaseQuickAdapter<PlanOperatorLogBean, BaseViewHolder>(R.layout.item_servicing_plan_log, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: PlanOperatorLogBean) {
        helper.setText(R.id.tvLogName,"${item.planLogType}: ${item.planLogOperator}")
            .setText(R.id.tvLogTime, DateUtils.date2AllStr(Date(item.planLogCreatetime?:0L)))

    }

}
