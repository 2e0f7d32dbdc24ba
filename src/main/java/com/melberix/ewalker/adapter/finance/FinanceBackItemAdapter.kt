/*
 * Binds a repayment summary item with its order code and amount. For any repayType other than 1 it
 * also shows the payment account as bankName plus the last four characters of bankCode, e.g.
 * bankCode 6222001234 gives bankName(1234).
 */
package com.melberix.ewalker.adapter.finance

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.BackMoneyItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FinanceBackItemAdapter(private var repayType : Int) : BaseQuickAdapter<BackMoneyItemModel, BaseViewHolder>(R.layout.item_finance_back_info, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: BackMoneyItemModel) {
        helper.setText(R.id.orderId, item.orderCode)
        // The amount is printed with toString, with no rounding.
        helper.setText(R.id.backMoney, mContext.getString(R.string.text_credit_actual_amount1, item.repayLogRequiredMoney.toString()))
        if (repayType == 1) {
            helper.setGone(R.id.backInfo, false)
            helper.setGone(R.id.title3, false)
        }else {
            helper.setGone(R.id.backInfo, true)
            helper.setGone(R.id.title3, true)
            if (item.bankCode != null && item.bankCode?.length!! >= 4){
                 // 银行名 + 卡号后四位
                 val payType = item.bankName + "(" +item.bankCode?.substring( item.bankCode?.length!! - 4, item.bankCode?.length!!)+")"
                 helper.setText(R.id.backInfo,payType)
            }else {
                // A null bankCode, or one shorter than four characters, leaves just the bank name.
                helper.setText(R.id.backInfo, item.bankName)
            }

        }

    }
}
