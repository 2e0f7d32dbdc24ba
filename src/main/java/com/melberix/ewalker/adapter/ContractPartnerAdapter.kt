/*
 * Binds each PartnerInfo to a row of editable fields for phone, ID card and name, and writes every
 * edit straight back into that item. A rent mode flag, set through setRentTyped, swaps some
 * labels, hides the ID card and rent-name rows, turns the backgrounds from gray to white and
 * removes the divider decoration, then rebinds all rows. Each field's TextWatcher is kept in its
 * layout's tag, so a recycled holder can detach the previous item's watcher before attaching a new
 * one.
 */
package com.melberix.ewalker.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.PartnerInfo
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.ewalker.view.SimpleTextWatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor

class ContractPartnerAdapter(var activity: Activity) : BaseQuickAdapter<PartnerInfo, BaseViewHolder>(
    R.layout.item_contract_partner, mutableListOf()
) {

    /**
     * Adds the divider only when no decoration is attached yet, so repeated calls with false don't
     * stack dividers; it uses recyclerView, so it expects the adapter to be attached already.
     * notifyDataSetChanged makes convert rerun for every row in the new mode.
     */
    fun setRentTyped(type: Boolean) {
        this.isRentType = type
        if (!type) {
            if (recyclerView?.itemDecorationCount == 0) {
                recyclerView?.addItemDecoration(deco)
            }

        } else {
            recyclerView.removeItemDecoration(deco)

        }
        notifyDataSetChanged()

    }

    var isRentType: Boolean = false
    /**
     * Lazy, so the divider drawable is built from the activity only once, on first use by
     * setRentTyped.
     */
    val deco: DividerItemDecoration by lazy {
        DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_ll_grey_e6e6e6_6dp)!!)
        }
    }

    val grayBg by lazy {
        activity.getCompatColor(R.color.c_F7F7F7)
    }

    override fun convert(helper: BaseViewHolder, item: PartnerInfo) {
        val identifyLayout = helper.getView<View>(R.id.include2)
        val idLayout = helper.getView<View>(R.id.include3)
        val rentName = helper.getView<View>(R.id.rent_name)

        identifyLayout.visibility = if (isRentType) View.GONE else View.VISIBLE
        rentName.visibility = if (isRentType) View.GONE else View.VISIBLE

        val nameLayout = helper.getView<View>(R.id.name)
        // Numbered from one: the row at adapter position 0 gets title suffix 1, and position 2
        // gets 3.
        helper.setText(R.id.title, "购方信息${helper.adapterPosition + 1}")
        // Taps on the delete view are reported through the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tvContractPartnerDelete)

        if (!isRentType) {
            identifyLayout.setBackgroundColor(grayBg)
            idLayout.setBackgroundColor(grayBg)
            nameLayout.setBackgroundColor(grayBg)
            rentName.setBackgroundColor(grayBg)

        } else {
            identifyLayout.setBackgroundColor(Color.WHITE)
            idLayout.setBackgroundColor(Color.WHITE)
            nameLayout.setBackgroundColor(Color.WHITE)
            rentName.setBackgroundColor(Color.WHITE)

        }

        // drop the watchers of a recycled holder before binding new ones
        (idLayout.tag as TextWatcher?)?.let {
            idLayout.findViewById<EditText>(R.id.input).removeTextChangedListener(it)
        }

        (identifyLayout.tag as TextWatcher?)?.let {
            identifyLayout.findViewById<EditText>(R.id.input).removeTextChangedListener(it)
        }


        (nameLayout.tag as TextWatcher?)?.let {
            nameLayout.findViewById<EditText>(R.id.input).removeTextChangedListener(it)
        }

        // Writes the phone text into the bound item on every change; it is stored in the tag so
        // the next bind of this holder can remove it.
        val tw2 = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                item.partnerMobile = s?.toString()
            }
        }
        idLayout.tag = tw2

        // The phone field is numeric, holds at most 11 characters, and its label depends on rent
        // mode.
        UIHelper2.setEditableAccessibleWithText(
            idLayout,
            text = if (isRentType) "承租方电话" else "联系电话",
            hint = "请输入",
            editText = item.partnerMobile,
            textWatcher = tw2,
            inputLength = 11,
            inputType = InputType.TYPE_CLASS_NUMBER
        )

        val tw3 = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                item.partnerIdcard = s?.toString()
            }
        }
        identifyLayout.tag = tw3


        // The ID card field is capped at 18 characters, and DigitsKeyListener limits input to the
        // characters in the digit_id_card string.
        UIHelper2.setEditableAccessibleWithText(
            identifyLayout,
            text = "购方身份证",
            hint = "请输入",
            editText = item.partnerIdcard,
            textWatcher = tw3,
            inputType = InputType.TYPE_CLASS_NUMBER,
            inputLength = 18,
            keyListener = DigitsKeyListener.getInstance(mContext.getString(R.string.digit_id_card))
        )



        val tw = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                item.partnerName = s?.toString()
            }
        }
        nameLayout.tag = tw

        // The name field uses the other helper, which takes a required-field icon, and caps input
        // at 10 characters.
        UIHelper.setEditableAccessibleWithText(
            nameLayout,
            R.drawable.ic_required,
            if (isRentType) "承租方姓名" else "购方姓名",
            hint = "请输入",
            editText = item.partnerName,
            textWatcher = tw,
            inputLength = 10

        )
    }

}
