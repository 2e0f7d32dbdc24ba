/*
 * Binds one row per contract, showing the partner name, contract number, time text and a rent or
 * sale type icon. For rent contracts, the row also shows the days left until the end date, but
 * only when that number is positive.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ContractInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.DateUtils

class ContractListAdapter : BaseQuickAdapter<ContractInfoBean, BaseViewHolder>(R.layout.item_contract_list, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: ContractInfoBean) {
        // Only the text before the first "&qydiv;" marker is shown. If the marker is absent,
        // substringBefore returns the whole name.
        helper.setText(R.id.tvPartnerName, "${if (item.isRentType) "承租方姓名" else "购方姓名"}: ${item.partnerName?.substringBefore("&qydiv;")}")
        helper.setText(R.id.tvContractNo, "合同编号: ${item.contractNo}")
        helper.setText(R.id.tvTime, item.timeInfo)
        helper.setImageResource(R.id.ivContractType, if (item.isRentType) R.drawable.ic_contract_type_rent else R.drawable.ic_contract_type_sale)
        if (item.isRentType) {
            val lastDays = DateUtils.getNowDaysDiff(item.contractEndDateStr)
            // A result of zero or less hides the remaining-days label.
            if (lastDays > 0) {
                helper.setVisible(R.id.tvLastDays, true)
                helper.setText(R.id.tvLastDays, "剩余天数: ${lastDays}天")
            } else {
                helper.setVisible(R.id.tvLastDays, false)
            }
        } else {
            // Sale contracts never show the remaining-days label.
            helper.setVisible(R.id.tvLastDays, false)
        }
    }
}
