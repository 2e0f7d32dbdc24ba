/*
 * Shows and edits a list of cost entries. In read-only mode each row shows date and amount; in
 * editable mode it shows an input, a delete button and a date picker trigger. Typing writes the
 * parsed amount straight into the bound Cost and notifies listener. A caller can then recompute
 * totals from the same list.
 */
package com.melberix.ewalker.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.stockanalysis.Cost
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.Utils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * isEditable is only read during convert, so flipping it needs a rebind (for example
 * notifyDataSetChanged) to change the visible rows.
 */
class StockCostAdapter(var isEditable: Boolean = false) :
    BaseQuickAdapter<Cost, BaseViewHolder>(R.layout.item_stock_cost, emptyList()) {

    var listener: ChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: Cost) {
        helper.setText(R.id.tvCostDate, item.primeCostTimeStr)

        // A null amount shows "0.00元"; otherwise it is rounded to 2 places with trailing zeros
        // dropped.
        helper.setText(R.id.tvCostMoney, "${item.primeCostAmount?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()
            ?: "0.00"}元")

        // BaseViewHolder.setGone(id, true) makes the view visible and false hides it. Read-only
        // rows show only the amount text.
        if (isEditable.not()) {
            helper.setGone(R.id.tvCostMoney, true)
            helper.setGone(R.id.llEditInfo, false)
            helper.setGone(R.id.tvChooseDate, false)
        } else {
            // The date chooser is shown only while the entry has no date yet.
            if (item.primeCostTimeStr.isNullOrEmpty()) {
                helper.setGone(R.id.tvChooseDate, true)
            } else {
                helper.setGone(R.id.tvChooseDate, false)
            }
            // Clicks on delete and date choose are delivered through the adapter's item-child
            // click listener, with the row position.
            helper.addOnClickListener(R.id.ivCostDelete)
            helper.addOnClickListener(R.id.tvChooseDate)

            helper.setGone(R.id.tvCostMoney, false)
            helper.setGone(R.id.llEditInfo, true)
        }

        val etText = helper.getView<EditText>(R.id.etText)
        Utils.setEditFilter(etText, 2)

        // drop the watcher left over from the recycled view before adding a new one
        etText.tag?.let {
            etText.removeTextChangedListener(it as TextWatcher?)
        }

        val watcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // An empty field stores null; otherwise the text is parsed as a BigDecimal into the
            // item, then listener is told to recompute.
            override fun afterTextChanged(s: Editable?) {
                item.primeCostAmount = if (s.isNullOrEmpty()) null else BigDecimal(s.toString())

                listener?.onChange()
            }
        }

        // The watcher is stored in the tag so the next bind of this recycled view can remove it.
        etText.tag = watcher
        etText.addTextChangedListener(watcher)
        // The watcher is already attached here, so this setText runs afterTextChanged. A null
        // amount is written back as 0.00 and onChange fires on every bind.
        helper.setText(R.id.etText, item.primeCostAmount?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString() ?: "0.00")
    }

    interface ChangeListener {
        fun onChange()
    }
}
