/*
 * Builds a single-choice picker for order state. Picking 已完结 (finished) sets mData.orderState to
 * 1, and 未完结 (unfinished) sets it to 2. Any other item leaves the value unchanged. setOrderState()
 * runs after every pick.
 */
package com.melberix.ewalker.activity.contract

import com.gg.widget.picker.SinglePicker

class ContractInfoActivityOrderStatePicker2(private val activity: ContractInfoActivity) : () -> SinglePicker<String> {
    override fun invoke(): SinglePicker<String> {
        val picker = SinglePicker<String>(activity, arrayOf("已完结", "未完结"))
        picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<String> {
            override fun onItemPicked(index: Int, item: String?) {
                when (item) {
                    "已完结" -> {
                        activity.mData.orderState = 1
                    }
                    "未完结" -> {
                        activity.mData.orderState = 2
                    }
                }
                activity.setOrderState()
            }
        })
        return picker
    }

}
