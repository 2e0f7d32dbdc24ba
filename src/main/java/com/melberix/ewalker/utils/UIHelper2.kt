/*
 * Fills reusable row layouts by looking up fixed child ids such as icon, text, subtext,
 * tv_descrip, input, rightImg, rb0/rb1 and switch_button inside a passed view, then setting text,
 * colors, visibility and listeners on them. The setters write to the row; the getEditText* readers
 * later parse the same input child into numbers. A value of -1 for drawable, color or length
 * arguments means "leave unchanged" in most methods. Two text watchers limit numeric input: one
 * trims money strings after a debounce, the other rolls back to the last valid value when a
 * maximum is passed. A confirm/cancel dialog is also built here.
 */
package com.melberix.ewalker.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.KeyListener
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.toast
import com.gg.widget.button.FlatToggleButton
import com.jakewharton.rxbinding2.widget.RxTextView

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * Stateless singleton, so every method works only on the views passed in; a row view lacking one
 * of the looked-up ids makes findViewById return null and the following property access throw.
 */
object UIHelper2 {
    fun setAccessibleWithSubColor(
        view: View,
        @DrawableRes icon: Int = -1,
        text: String? = "",
        subtext: String? = "",
        description: String? = "",
        descriptionHint: String? = "",
        showRight: Boolean = true,
        leftImg: Drawable? = null,
        subTextColor: Int = -1,
        descriptionTextColor: Int = -1,
        onClickListener: View.OnClickListener? = null,
        click: (() -> Unit)? = null,
        @ColorInt textColor: Int? = null,
        subHinttext: String? = "",
        @DrawableRes rightIconId: Int = -1,
        clickable: Boolean = true
    ) {
        val iconView = view.findViewById<ImageView>(R.id.icon)
        // Unlike the other setters, a missing icon is set INVISIBLE rather than left alone, so the
        // row keeps the icon's space and text stays aligned.
        if (icon == -1) {
            iconView.visibility = View.INVISIBLE
        } else {
            iconView.setImageResource(icon)
            iconView.visibility = View.VISIBLE
        }
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = text
        textColor?.let {
            textView.setTextColor(it)
        }

        val rightImg = view.findViewById<ImageView>(R.id.rightImg)
        // showRight only sets the default; a rightIconId on the next lines forces the image
        // visible even when showRight is false.
        rightImg.visibility = if (showRight) View.VISIBLE else View.GONE
        if (rightIconId != -1) {
            rightImg.visibility = View.VISIBLE
            rightImg.setImageResource(rightIconId)
        }

        val tvDescription = view.findViewById<TextView>(com.melberix.ewalker.R.id.tv_descrip)
        tvDescription.text = description
        tvDescription.hint = descriptionHint

        val subTextView = view.findViewById<TextView>(R.id.subtext)
        if (!subHinttext.isNullOrBlank())
            subTextView.hint = subHinttext

        // -1 is the unset marker here, which also equals opaque white as an ARGB int, so white
        // cannot be passed for these colors.
        if (descriptionTextColor != -1) tvDescription.setTextColor(
            descriptionTextColor
        )
        subTextView.text = subtext
        if (subTextColor != -1) subTextView.setTextColor(subTextColor)
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so callers
        // should call setBounds on leftImg first.
        if (leftImg != null) subTextView.setCompoundDrawables(
            leftImg,
            null,
            null,
            null
        )
        if (clickable && onClickListener != null) view.setOnClickListener(onClickListener)
        // Runs after the onClickListener line, so when both are given the click lambda replaces
        // the listener.
        if (clickable && click != null) view.setOnClickListener { click.invoke() }
        // Set last because setOnClickListener itself turns clickability on; this line makes
        // clickable=false win.
        view.isClickable = clickable
    }

    fun setSwitch(
        view: View,
        text: String,
        isChecked: Boolean,
        onClickListener: View.OnClickListener,
        textColorRes: Int = R.color.text_black
    ) {
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = text
        textView.setTextColor(ContextCompat.getColor(view.context, textColorRes))
        val switch = view.findViewById<FlatToggleButton>(R.id.switch_button)
        switch.isChecked = isChecked
        // The listener goes on the whole row, not the toggle; the switch only receives its initial
        // checked state here.
        view.setOnClickListener(onClickListener)
    }

    fun setEditableAccessible(
        view: View,
        @DrawableRes icon: Int = -1,
        text: String? = "",
        hint: String? = "",
        description: String? = "",
        textWatcher: TextWatcher?  = null,
        onClickListener: View.OnClickListener? = null,
        inputLength: Int = -1,
        digits: Int = -1,
        filter: InputFilter? = null
    ) {
        if (icon != -1) {
            val iconView = view.findViewById<ImageView>(R.id.icon)
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(icon)
        }
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = text
        val editText = view.findViewById<EditText>(R.id.input)
        editText.hint = hint
        // addTextChangedListener appends, so calling this twice on the same row registers the
        // watcher twice.
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher)
        }
        if (digits != -1) {
            Utils.setEditFilter(editText, digits)
        }
        if (inputLength != -1) {
            Utils.setEditLength(inputLength, editText)
        }
        if (filter != null) {
            Utils.addFilter(editText, filter)
        }
        val descriptionView = view.findViewById<TextView>(com.melberix.ewalker.R.id.tv_descrip)
        descriptionView.text = description
        // Empty or null description hides the view with GONE so the row collapses instead of
        // leaving a blank area.
        descriptionView.visibility =
            if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        if (onClickListener != null) {
            descriptionView.setOnClickListener(onClickListener)
        }
    }


    fun setEditableAccessibleWithText(
        view: View,
        @DrawableRes icon: Int = -1,
        text: String? = "",
        hint: String? = "",
        editText: String? = "",
        description: String? = "",
        textWatcher: TextWatcher?  = null,
        onClickListener: View.OnClickListener? = null,
        inputType: Int? = null,
        @ColorInt textColor: Int? = null,
        enabled:Boolean = true,
        inputLength: Int = -1,
        digits: Int = -1,
        filter: InputFilter? = null,
        keyListener: KeyListener? = null
    ) {
        if (icon != -1) {
            val iconView = view.findViewById<ImageView>(R.id.icon)
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(icon)
        }

        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = text
        textColor?.let {
            textView.setTextColor(it)
        }
        val edit = view.findViewById<EditText>(R.id.input)
        edit.hint = hint
        // Text is set before the watcher is attached further down, so this initial value does not
        // fire textWatcher.
        edit.setText(editText)
        edit.isEnabled = enabled
        inputType?.let {
            edit.inputType = it
        }
        if (digits != -1) {
            Utils.setEditFilter(edit, digits)
        }
        if (inputLength != -1) {
            Utils.setEditLength(inputLength, edit)
        }
        if (filter != null) {
            Utils.addFilter(edit, filter)
        }
        // TextView.setKeyListener also updates the input type from the listener, so when both are
        // passed the keyListener can override inputType set above.
        keyListener?.let {
            edit.keyListener = keyListener
        }
        textWatcher?.let {
            edit.addTextChangedListener(textWatcher)
        }

        val descriptionView = view.findViewById<TextView>(com.melberix.ewalker.R.id.tv_descrip)
        descriptionView.text = description
        descriptionView.visibility =
            if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        if (onClickListener != null) {
            descriptionView.setOnClickListener(onClickListener)
        }
    }

    fun setSubTextWithSubColor(
        view: View,
        @DrawableRes icon: Int = -1,
        text: String? = "",
        subtext: String? = "",
        @ColorInt color: Int = -1,
        onClickListener: View.OnClickListener? = null
    ) {
        if (icon != -1) {
            val iconView = view.findViewById<ImageView>(R.id.icon)
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(icon)
        }
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = text
        val subTextView = view.findViewById<TextView>(R.id.subtext)
        subTextView.text = subtext
        if (color != -1) {
            subTextView.setTextColor(color)
        }
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener)
        }
    }

    fun setRowText(
        view: View, @DrawableRes icon: Int = -1,
        text: String? = "",
        description: String? = "",
        descriptionHint: String? = "",
        @ColorInt textColor: Int = -1,
        @ColorInt descriptionColor: Int = -1,
        click: (() -> Unit)? = null
    ) {
        if (icon != -1) {
            val iconView = view.findViewById<ImageView>(R.id.icon)
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(icon)
        }
        val txtView = view.findViewById<TextView>(R.id.text)
        txtView.text = text
        if (textColor != -1) txtView.setTextColor(textColor)
        val tvDescription = view.findViewById<TextView>(com.melberix.ewalker.R.id.tv_descrip)
        tvDescription.text = description
        tvDescription.hint = descriptionHint
        if (descriptionColor != -1) tvDescription.setTextColor(descriptionColor)
        // With click null no listener is set, so an earlier listener on the view stays in place.
        if (click != null)
            view.setOnClickListener { click.invoke() }
    }

    fun setTextVertical(view: View, text: String?, subtext: String?) {
        val textView = view.findViewById<TextView>(R.id.text)
        val subTextView = view.findViewById<TextView>(R.id.subtext)
        // Only null hides a line; an empty string keeps it VISIBLE with no text.
        if (text != null) {
            textView.text = text
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE

        }
        if (subtext != null) {
            subTextView.text = subtext
            subTextView.visibility = View.VISIBLE
        } else {
            subTextView.visibility = View.GONE
        }
    }

    fun setCheckButton(
        view: View,
        text: String? = "",
        firstRbText: String? = "是",
        secondRbText: String? = "否",
        isCheckAble: Boolean = true,
        checkIndex: Int = -1,
        listener: CheckedChangeListener? = null,
        @DrawableRes icon: Int = -1,
        tips: String = ""
    ) {
        if (icon != -1) {
            val iconView = view.findViewById<ImageView>(R.id.icon)
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(icon)
        }
        val txtView = view.findViewById<TextView>(R.id.text)
        txtView.text = text
        val rb0 = view.findViewById<RadioButton>(R.id.rb0)
        rb0.text = firstRbText
        val rb1 = view.findViewById<RadioButton>(R.id.rb1)
        rb1.text = secondRbText
        rb0.isEnabled = isCheckAble
        rb1.isEnabled = isCheckAble
        // Any index other than 0 or 1, including the default -1, leaves both buttons unchecked.
        when (checkIndex) {
            0 -> {
                rb0.isChecked = true
                rb1.isChecked = false
            }
            1 -> {
                rb0.isChecked = false
                rb1.isChecked = true
            }
            else -> {
                rb0.isChecked = false
                rb1.isChecked = false
            }
        }
        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
        // A tip toast is shown only when the buttons are disabled and tips is non-empty; otherwise
        // any earlier click listener on the group is cleared.
        if (isCheckAble || tips.isEmpty()) {
            radioGroup.setOnClickListener(null)
        } else {
            radioGroup.setOnClickListener {
                radioGroup.context.toast(tips)
            }
        }
        if (listener != null) {
            // Any checked id other than rb0's reports 1, including -1, which RadioGroup passes
            // when the check is cleared.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == rb0.id) {
                    listener.checkedIndex(0)
                } else {
                    listener.checkedIndex(1)
                }
            }
        }
    }

    fun getEditTextInputContent(view: View): String {
        val editText = view.findViewById<EditText>(R.id.input)
        return editText.text.toString()
    }

    fun getEditTextDoubleValue(view: View): Double? {
        val inputContent = getEditTextInputContent(view)
        return if (inputContent.isEmpty()) {
            0.0
        } else {
            BigDecimal(inputContent.toDouble()).toDouble()
        }
    }

    fun getEditTextLongValue(view: View): Long {
        val inputContent = getEditTextInputContent(view)
        return if (inputContent.isEmpty()) {
            0
        } else {
            // ROUND_DOWN truncates toward zero: "12.9" gives 12 and "-3.7" gives -3. Empty input
            // returns 0 rather than null.
            BigDecimal(inputContent.toDouble()).setScale(0, BigDecimal.ROUND_DOWN).toLong()
        }
    }

    fun getEditTextLongValueNoDefault(view: View): Long? {
        val inputContent = getEditTextInputContent(view)
        // Unlike getEditTextLongValue, blank input such as spaces returns null here, so callers
        // can tell "no value" from 0.
        return if (inputContent.isBlank()) {
            null
        } else {
            BigDecimal(inputContent.toDouble()).setScale(0, BigDecimal.ROUND_DOWN).toLong()
        }
    }


    fun showConfirmCancelDialog(
        activity: Activity,
        onConfirmListener: () -> Unit,
        text: String? = "",
        negativeText: String? = "否",
        positiveText: String? = "是",
        onCancelListener: (() -> Unit)? = null
    ) {
        val dialog = Dialog(activity, R.style.MyDialog)
        // The system LayoutInflater is taken from the activity so the dialog layout uses the
        // activity's theme.
        val service = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val layoutInflater = service as LayoutInflater
        val v = layoutInflater.inflate(R.layout.dialog_broadcast_subscribe_success, null, false)
        dialog.setContentView(v)
        // Read after setContentView, which attaches v to the dialog window and gives it layout
        // params; v was inflated with no parent and had none before.
        val params = v.layoutParams
        // Width is the screen width minus 104dp, 52dp per side: on a 1080px screen at density 3,
        // 1080 - 312 = 768px.
        params.width = (activity.resources.displayMetrics.widthPixels -
                TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 104F,
            activity.resources.displayMetrics
        )).toInt()
        v.layoutParams = params

        val tvDialogTitle = v.findViewById<TextView>(R.id.tvDialogTitle)
        tvDialogTitle.text = text

        val tvDialogClose = v.findViewById<TextView>(R.id.tvDialogClose)
        tvDialogClose.text = negativeText

        val tvDialogToSee = v.findViewById<TextView>(R.id.tvDialogToSee)
        tvDialogToSee.text = positiveText

        v.findViewById<TextView>(R.id.tvDialogClose).setOnClickListener {
            // The callback runs before dismiss, so it still sees the dialog showing; both buttons
            // close it after their callback.
            onCancelListener?.invoke()
            dialog.dismiss()
        }

        v.findViewById<TextView>(R.id.tvDialogToSee).setOnClickListener {
            onConfirmListener.invoke()
            dialog.dismiss()
        }
        dialog.show()

    }

    fun moneyHelper(activity: BaseActivity, editTextView: EditText) {
        // debounce waits until typing pauses for 500ms, so corrections are applied once per burst
        // of typing; the chain passes through the activity's bindToLifecycle transformer before
        // subscribing.
        RxTextView.textChanges(editTextView).debounce(500, TimeUnit.MILLISECONDS)
            .compose(activity.bindToLifecycle())
            .subscribe {
                if (it.toString().contains(".")) {
                    //小数位超过两位时截取到两位
                    if (it.length - 1 - it.toString().indexOf(".") > 2) {
                        val s = it.toString().substring(0, it.indexOf(".") + 2 + 1)
                        editTextView.setText(s)
                        editTextView.setSelection(editTextView.text.length)
                    }
                }
                // A lone dot becomes "0." and the cursor goes after it, at index 2.
                if (it.trim().subSequence(0, it.trim().length).toString() == ".") {
                    editTextView.setText("0.")
                    editTextView.setSelection(2)
                }
                // Drops one leading zero unless a dot follows: "05" becomes "5", while "0.5" is
                // kept; length > 1 makes subSequence(1, 2) in range.
                if (it.startsWith("0")
                    && it.trim().length > 1
                ) {
                    if (it.subSequence(1, 2).toString() != ".") {
                        editTextView.setText(it.subSequence(1, it.length))
                        editTextView.setSelection(editTextView.text.length)
                    }
                }
            }
    }

    fun addMaxValueListener(maxValue: Long, editText: EditText, unit: String? = "万元") {
        // lastValue holds the most recent accepted text; each rejected edit restores it, and that
        // setText calls afterTextChanged again, which accepts it.
        var lastValue = editText.text.toString()//设置初始值是原始内容
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val str = s?.toString()
                // Empty text is always accepted and resets lastValue, so clearing the field never
                // triggers a rollback.
                if (str != null && "" != str) {
                    val positionDot = str.indexOf(".") //小数点
                    if (positionDot == -1) { //不存在小数点
                        //传入的值大于 最大值
                        if (str.toLong() > maxValue) {
                            editText.setText(lastValue)
                            editText.setSelection(editText.text.length)
                            editText.context.toast("已超过最大值${maxValue}${unit}")
                            return
                        }

                    } else {//存在小数点
                        // A lone dot is rewritten to "0.", which calls afterTextChanged again and
                        // is then stored as lastValue through the dot branch.
                        if (str == ".") {
                            editText.setText("0.")
                            editText.setSelection(2)
                            return
                        }
                        // A leading dot such as ".5" gives an empty integer part, read as "0".
                        val integers = str.substring(0, positionDot).ifEmpty { "0" }//获取整数部分
                        //传入的值大于 最大值
                        if (integers.toLong() > maxValue) {
                            editText.setText(lastValue)
                            editText.setSelection(editText.text.length)
                            editText.context.toast("已超过最大值${maxValue}${unit}")
                            return
                        } else
                        //整数部分等于最大值
                            if (integers == maxValue.toString()) {
                                val decimals = str.substring(positionDot + 1)//获取小数点部分
                                if (TextUtils.isEmpty(decimals)) {
                                    return
                                }
                                if (decimals.toInt() > 0) {
                                    editText.setText(lastValue)
                                    editText.setSelection(editText.text.length)
                                    editText.context.toast("已超过最大值${maxValue}${unit}")
                                    return
                                }
                            }
                    }
                    // Reached only when no rule rejected the text, so lastValue always holds a
                    // value within the limit.
                    lastValue = str
                } else {
                    lastValue = ""
                }
            }

        })

    }

    fun setRowListText4(
        view: View,
        text: String? = "",
        description: String? = "",
        icon: Drawable? = null,
        click: (() -> Unit)? = null,
        rotation: Float = 0F
    ) {
        val txtView = view.findViewById<TextView>(R.id.text)
        txtView.text = text
        val tvDescription = view.findViewById<TextView>(com.melberix.ewalker.R.id.tv_descrip)
        val iconView = view.findViewById<ImageView>(R.id.icon)
        // A null icon clears the image; rotation is applied to the image view, so a drawable can
        // be reused turned, for example by 90 or 180 degrees.
        iconView.setImageDrawable(icon)
        iconView.rotation = rotation
        tvDescription.text = description
        // The listener is set even when click is null, which makes the row clickable with no
        // action.
        view.setOnClickListener {
            click?.invoke()
        }
    }


    /**
     * Receives 0 when the first radio button is checked and 1 for any other checked id.
     */
    interface CheckedChangeListener {
        fun checkedIndex(checkedIndex: Int)
    }

    /**
     * Row form of the lead detail screen: title and subTitle; the arrow shows unless
     * ic_arrow_enable is false, ic_drawableRight replaces it; onLeftSubClick runs on a tap on the
     * subtext.
     */
    fun View.setAccessibleWithSubColor(title: String?, subTitle: String?, ic_arrow_enable: Boolean = true,
                                       @DrawableRes ic_drawableRight: Int = -1, onLeftSubClick: (() -> Unit)? = null) {
        // Calls the View-taking overload above with this row; no row click listener is passed, so
        // only the subtext gets a tap handler on the next line.
        setAccessibleWithSubColor(this, text = title, subtext = subTitle, showRight = ic_arrow_enable, rightIconId = ic_drawableRight)
        onLeftSubClick?.let { c -> findViewById<View>(R.id.subtext).setOnClickListener { c() } }
    }
}
