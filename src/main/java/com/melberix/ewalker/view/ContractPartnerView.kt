/*
 * A form row that edits one PartnerInfo in place: its mobile, ID card and name inputs each write
 * every text change straight back into item. Only the four-argument constructor inflates the
 * layout and calls initViews, and it sets position, isRentType and item first because initViews
 * reads all three. When isRentType is true, the ID card row and title are hidden and the rows get
 * a white background; otherwise all are shown on grayBg. Each row's TextWatcher is kept in that
 * row's tag so a later setup can detach it first.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.PartnerInfo
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.utils.getCompatColor

class ContractPartnerView (context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs){
    var position = 0
    var item: PartnerInfo? = null
    var isRentType = false
    /**
     * Resolved on first use, which happens only when isRentType is false.
     */
    val grayBg by lazy {
        getCompatColor(context, R.color.c_F7F7F7)
    }

    /**
     * Fields are assigned before inflation and initViews so the views are built from these values;
     * the XML constructor does neither.
     */
    constructor(
        position : Int,
        isRentType : Boolean,
        partnerInfo: PartnerInfo,
        context: Context
    ) : this(context, null) {
        this.position = position
        this.item = partnerInfo
        this.isRentType = isRentType
        LayoutInflater.from(context).inflate(R.layout.item_contract_partner, this)
        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.partnerIdcard).visibility = if (isRentType) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlTitle).visibility = if (!isRentType) View.VISIBLE else View.GONE
        // The title ends with position, so position 2 gives a label ending in 2.
        findViewById<TextView>(R.id.tvContractPartnerLocalPos).text = "购方信息$position"

        if (!isRentType) {
            findViewById<View>(R.id.partnerMobile).setBackgroundColor(grayBg)
            findViewById<View>(R.id.partnerIdcard).setBackgroundColor(grayBg)
            findViewById<View>(R.id.partnerName).setBackgroundColor(grayBg)
            findViewById<RelativeLayout>(R.id.rlTitle).setBackgroundColor(grayBg)
        } else {
            findViewById<View>(R.id.partnerMobile).setBackgroundColor(Color.WHITE)
            findViewById<View>(R.id.partnerIdcard).setBackgroundColor(Color.WHITE)
            findViewById<View>(R.id.partnerName).setBackgroundColor(Color.WHITE)
            findViewById<RelativeLayout>(R.id.rlTitle).setBackgroundColor(Color.WHITE)
        }

        // Any watcher stored by an earlier setup is removed first; otherwise both the old and the
        // new watcher would write to item. The tag must hold only a TextWatcher, or the cast
        // throws.
        findViewById<View>(R.id.partnerMobile).tag?.let {
            findViewById<View>(R.id.partnerMobile).findViewById<EditText>(R.id.input).removeTextChangedListener(it as TextWatcher)
        }
        findViewById<View>(R.id.partnerIdcard).tag?.let {
            findViewById<View>(R.id.partnerIdcard).findViewById<EditText>(R.id.input).removeTextChangedListener(it as TextWatcher)
        }
        findViewById<View>(R.id.partnerName).tag?.let {
            findViewById<View>(R.id.partnerName).findViewById<EditText>(R.id.input).removeTextChangedListener(it as TextWatcher)
        }

        val mobileTextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                item?.partnerMobile = s?.toString()
            }
        }
        findViewById<View>(R.id.partnerMobile).tag = mobileTextWatcher
        // Numeric input capped at 11 characters and prefilled from item; the label changes with
        // isRentType.
        UIHelper2.setEditableAccessibleWithText(findViewById(R.id.partnerMobile), text = "${if (isRentType) "承租方电话" else "联系电话"}", hint = "请输入", editText = item?.partnerMobile, textWatcher = mobileTextWatcher, inputType = InputType.TYPE_CLASS_NUMBER, inputLength = 11)

        val idcardTextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                item?.partnerIdcard = s?.toString()
            }
        }
        findViewById<View>(R.id.partnerIdcard).tag = idcardTextWatcher
        // Capped at 18 characters, with the accepted characters limited by the digit_id_card
        // string resource through DigitsKeyListener.
        UIHelper2.setEditableAccessibleWithText(findViewById(R.id.partnerIdcard), text = "购方身份证", hint = "请输入", editText = item?.partnerIdcard, textWatcher = idcardTextWatcher, inputType = InputType.TYPE_CLASS_NUMBER, inputLength = 18, keyListener = DigitsKeyListener.getInstance(context.getString(R.string.digit_id_card)))

        val nameTextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                item?.partnerName = s?.toString()
            }
        }
        findViewById<View>(R.id.partnerName).tag = nameTextWatcher
        // The name row uses UIHelper rather than UIHelper2 and passes a required-field icon. Input
        // is capped at 10 characters, and the label changes with isRentType.
        UIHelper.setEditableAccessibleWithText(findViewById(R.id.partnerName), R.drawable.ic_required, "${if (isRentType) "承租方姓名" else "购方姓名"}", "请输入", item?.partnerName, textWatcher = nameTextWatcher, inputLength = 10)
    }
}
