/*
 * Lists goods with their name and price and marks a single selected row.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.InsuranceOrderListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsInfoAdapter(data: ArrayList<InsuranceOrderListBean> = arrayListOf(), res: Int = R.layout.item_good_info) :
        BaseQuickAdapter<InsuranceOrderListBean, BaseViewHolder>(res, data) {
    /**
     * -1 means no row is selected, since no adapter position equals it.
     */
    var currentPosition = -1
    override fun convert(helper: BaseViewHolder, data: InsuranceOrderListBean) {
        // setGone shows the marker when its flag is true, so only the row at currentPosition
        // displays it.
        helper.setGone(R.id.viewSelected , currentPosition == helper.adapterPosition)
        helper.setText(R.id.goodsName, data.goodsName)
        // stripTrailingZeros with toPlainString renders 120.00 as 120 and keeps a value like 1E+2
        // out of exponent form.
        helper.setText(R.id.tvGoodsPrice, "${data.goodsBasePrice?.stripTrailingZeros()?.toPlainString()}元")
    }

    /**
     * Rebinds every row, so the old marker clears when the new one appears.
     */
    fun setSelected(position: Int) {
        currentPosition = position
        notifyDataSetChanged()
    }

}
