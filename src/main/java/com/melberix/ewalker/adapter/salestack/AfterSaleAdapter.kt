package com.melberix.ewalker.adapter.salestack

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.afterSale.AfterSaleBean
import com.melberix.ewalker.enum_.afterSale.AfterSaleType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils
import java.util.Date

class AfterSaleAdapter : BaseQuickAdapter<AfterSaleBean, BaseViewHolder>(
        R.layout.item_after_sale, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: AfterSaleBean) {
        // String templating turns a null name into the literal text "null" rather than an empty
        // field.
        helper.setText(R.id.user, mContext.getString(R.string.text_user, "${item.remindUserName}"))
        helper.setText(R.id.car, mContext.getString(R.string.text_car_type, "${item.seriesName} ${item.modelName}"))
        val string = when (item.remindType) {
            AfterSaleType.CAR_CHECK_OF_YEAR.code -> {
                R.string.text_car_check_of_year_end_date
            }
            AfterSaleType.CAR_INSURANCE.code -> {
                R.string.text_car_insurance_end_date
            }
            AfterSaleType.CAR_FINANCE_TRACK.code -> {
                R.string.text_remind_date
            }
            else -> {
                helper.setText(R.id.createTime, "")
                null
            }
        }
        // Any other remind type has its createTime cleared above and returns here, so a recycled row
        // shows no date.
        string ?: return
        // remindBusinessDate is read as epoch milliseconds; a missing one (a finance-tracking item
        // saved with its reminder off) shows no date.
        helper.setText(R.id.createTime, mContext.getString(string, item.remindBusinessDate?.let { DateUtils.date2Str(Date(it)) } ?: ""))
    }
}
