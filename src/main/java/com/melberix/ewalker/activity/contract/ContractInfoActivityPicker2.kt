/*
 * Builds a single-choice payment picker. 一次性付款 (one-time payment) sets mData.payment to 1, and
 * 按揭付款 (mortgage payment) sets it to 2. After each pick, setPayment() runs first and
 * setDownPayment() second, so both parts of the screen are refreshed from the new value.
 */
package com.melberix.ewalker.activity.contract

import com.gg.widget.picker.SinglePicker

class ContractInfoActivityPicker2(private val activity: ContractInfoActivity) : () -> SinglePicker<String> {
    override fun invoke(): SinglePicker<String> {
        val picker = SinglePicker<String>(activity, arrayOf("一次性付款", "按揭付款"))
        picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<String> {
            override fun onItemPicked(index: Int, item: String?) {
                when (item) {
                    "一次性付款" -> {
                        activity.mData.payment = 1
                    }
                    "按揭付款" -> {
                        activity.mData.payment = 2
                    }
                }
                activity.setPayment()
                activity.setDownPayment()
            }
        })
        return picker
    }

}
