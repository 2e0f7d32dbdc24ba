/*
 * Lists the regions of one contract. setContractData stores the contract and replaces the rows
 * with its contractRegionList. Every row's labels depend on the stored contract's isRentType, so
 * rows bound before that call use a default ContractInfoBean. Taps on the delete and edit views
 * are forwarded to the adapter's child-click listener.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ContractDetailBean
import com.melberix.ewalker.bean.ContractInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.math.RoundingMode

class ContractDetailAdapter : BaseQuickAdapter<ContractDetailBean, BaseViewHolder>(R.layout.item_contract_detail, ArrayList()) {

    var mContractInfoBean: ContractInfoBean = ContractInfoBean()

    fun setContractData(data: ContractInfoBean) {
        mContractInfoBean = data
        setNewData(data.contractRegionList)
    }

    override fun convert(helper: BaseViewHolder, item: ContractDetailBean) {
        // Numbers rows from one. For example, position 2 appends "3" to the label.
        helper.setText(R.id.tvContractLocalPos, "合同明细" + (helper.adapterPosition + 1).toString().replace(Regex("^(0+)"), ""))
        helper.addOnClickListener(R.id.tvContractDelete, R.id.tvContractEdit)
        helper.setText(R.id.tvContractArea, if (mContractInfoBean.isRentType) "租赁区域" else "购买区域")
        helper.setText(R.id.tvRegionName, item.regionName)
        helper.setText(R.id.tvContractRentSize, if (mContractInfoBean.isRentType) "租用面积/租用车位" else "面积")
        // For example, 12.50 stays 12.50 at scale 2 and strips to "12.5". 3.005 rounds half-down
        // to 3.00 and prints "3". 100.00 strips to 1E+2, which toPlainString prints as "100". A
        // null count sets null text.
        helper.setText(R.id.tvRentCount, item.contractRegionRentCount
            ?.setScale(2, RoundingMode.HALF_DOWN)
            ?.stripTrailingZeros()
            ?.toPlainString())
        helper.setText(R.id.tvContractNoText, if (mContractInfoBean.isRentType) "租赁铺号" else "购买铺号")

        helper.setText(R.id.tvContractNo, item.contractRegionCarNo)
        // The parking-count row is shown only for rent contracts.
        helper.setGone(R.id.rlCarCount, mContractInfoBean.isRentType)
        helper.setText(R.id.tvCarCountName, "车位数")
        // toInt drops any fractional part of the parking count.
        helper.setText(R.id.tvCarCount, item.contractRegionParkCount?.toInt()?.toString())
    }
}
