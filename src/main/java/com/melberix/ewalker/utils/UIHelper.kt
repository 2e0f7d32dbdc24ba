/*
 * Fills in reusable row layouts by looking up child views with fixed ids (text, subtext,
 * description, input, icon, rightImg and others) in a view the caller has already inflated. It
 * sets their text, colours, icons, input rules and listeners. Sentinels such as -1 for icons and
 * colours, or null, mean the layout's own value is left in place. Short overloads and View
 * extensions forward to the fuller setters with defaults filled in. getGoodsItemView inflates its
 * own row and keeps its number field in step with the bean's goodsNum, calling the listener after
 * edits; getTime and showTipsDialog stand apart from the row setters.
 */
package com.melberix.ewalker.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.InsuranceOrderListBean
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.widget.button.FlatToggleButton

/**
 * Holds no state of its own: every function works only on the views and data passed in, so a
 * setter can be called again on a reused row. It adds to what was set before rather than resetting
 * it.
 */
object UIHelper {

    /**
     * The row must contain icon, text, rightImg and description views. The subtext view is looked
     * up only when subtext is non-blank, so rows without one work in that case. -1 for icon and
     * the two colours, and null for textColor, descriptionGravity and rightImg, leave the layout's
     * values.
     */
    fun setAccessibleWithSubColor(
        view: View, icon: Int = -1, text: String? = "", subtext: String? = "",
        description: String? = "", descriptionHint: String? = null, showRight: Boolean = true,
        leftImg: Drawable? = null, subTextColor: Int = -1, descriptionTextColor: Int = -1, onClickListener: View.OnClickListener? = null,
        click: (() -> Unit)? = null, textColor: Int? = null, clickable: Boolean = true, rightImg: Int? = null, descriptionGravity: Int? = null
    ) {
        // -1 means no icon; the icon view is never hidden here, so on a reused row it keeps
        // whatever visibility an earlier call gave it.
        if (icon != -1) {
            view.findViewById<ImageView>(R.id.icon).apply {
                setImageResource(icon)
                visibility = View.VISIBLE
            }
        }
        // The label id comes from the com.gg.image library's R while the other ids come from the
        // app's R, so the row layout must use that library id for its label.
        view.findViewById<TextView>(com.gg.image.R.id.text).apply {
            this.text = text
            textColor?.let { this.setTextColor(it) }
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so the views beside it keep their
        // positions whether or not it shows.
        view.findViewById<ImageView>(R.id.rightImg).visibility =
            if (showRight)
                View.VISIBLE
            else
                View.INVISIBLE
        view.findViewById<TextView>(R.id.description).apply {
            this.text = description
            // hint is assigned even when descriptionHint is null, so the default null clears any
            // hint the layout declared.
            hint = descriptionHint

            if (descriptionGravity != null) {
                setGravity(descriptionGravity)
            }

            if (descriptionTextColor != -1) {
                setTextColor(descriptionTextColor)
            }
        }

        // Blank or null subtext skips this view entirely, so its old text, colour and drawable
        // stay as they were; leftImg is applied only in this branch.
        if (!subtext.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.subtext).apply {
                this.text = subtext
                if (subTextColor != -1) {
                    setTextColor(subTextColor)
                }
                leftImg?.let {
                    // setCompoundDrawables draws the drawable with its current bounds, so leftImg
                    // needs its bounds set before it is passed in or nothing shows.
                    setCompoundDrawables(it, null, null, null)
                }
            }
        }
        // This only swaps the arrow's drawable; its visibility was already decided by showRight
        // above.
        rightImg?.let {
            view.findViewById<ImageView>(R.id.rightImg).setImageResource(it)
        }
        // Both listeners go on the whole row. If onClickListener and click are both given, click
        // is installed last and replaces the other. clickable = false installs neither, but it
        // does not remove a listener set by an earlier call.
        if (clickable && onClickListener != null) {
            view.setOnClickListener(onClickListener)
        }
        if (clickable && click != null) {
            view.setOnClickListener { click.invoke() }
        }
    }

    /**
     * textColorRes is a colour resource id, not a colour int, and it is resolved through the row's
     * context. The listener goes on the whole row, not on the toggle.
     */
    fun setSwitch(view: View, text: String, isChecked: Boolean, onClickListener: View.OnClickListener? = null,textColorRes:Int=R.color.text_black) {
        view.findViewById<TextView>(com.gg.image.R.id.text).apply {
            this.text = text
            setTextColor(ContextCompat.getColor(view.context,textColorRes))
        }
        view.findViewById<FlatToggleButton>(R.id.switch_button).apply {
            this.isChecked = isChecked
        }
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener)
        }
    }

    /**
     * Forwards to the fuller overload with no length limit, no edit filter, no input type, no
     * extra InputFilter and no edit-text colour.
     */
    fun setEditableAccessible(
        view: View, icon: Int = -1, text: String? = "", hint: String? = "",
        editText: String? = null, description: String? = "",
        textWatcher: TextWatcher? = null, onClickListener: View.OnClickListener? = null, enable: Boolean = true
    ) {
        setEditableAccessible(
            view,
            icon,
            text,
            hint,
            editText,
            description,
            textWatcher,
            onClickListener,
            -1,
            -1,
            null,
            enable,
            null,
            null
        )
    }


    /**
     * Input rules are applied in a fixed order: hint, text, colour, enabled state, length limit,
     * input type, edit filter, extra filter, then the watcher. Each assignment to filters replaces
     * the whole array instead of adding to it.
     */
    fun setEditableAccessible(
        view: View, icon: Int = -1, text: String? = "", hint: String? = "",
        editText: String? = null, description: String? = "",
        textWatcher: TextWatcher? = null, onClickListener: View.OnClickListener? = null, inputLength: Int = -1,
        editFilter: Int = -1, inputType: Int? = null, enable: Boolean = true, filters: InputFilter? = null, editTextColor: Int? = null
    ) {
        if (icon != -1) {
            view.findViewById<ImageView>(R.id.icon).apply {
                visibility = View.VISIBLE
                setImageResource(icon)
            }
        }
        view.findViewById<TextView>(com.gg.image.R.id.text).text = text
        view.findViewById<EditText>(R.id.input).apply {
            this.hint = hint
            // Blank or null editText leaves the field's current content, so a reused row keeps its
            // old input.
            if (!editText.isNullOrBlank()) {
                setText(editText)
            }
            if (!editTextColor.isNullOrZero()) {
                setTextColor(editTextColor!!)
            }
            // enable is always assigned, so passing true re-enables a field an earlier call
            // disabled; setEditableImg and the fullest setEditableAccessibleWithText only ever
            // disable.
            isEnabled = enable
            if (inputLength != -1) {
                // For example, inputLength = 11 limits the field to 11 characters; this replaces
                // any filters declared in the layout.
                this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputLength))
            }
            inputType?.let {
                setInputType(it)
            }
            if (editFilter != -1) {
                Utils.setEditFilter(this, editFilter)
            }
            // Assigned after the length limit, so when both inputLength and filters are passed,
            // only this filter remains on the field.
            if (filters != null) {
                this.filters = arrayOf(filters)
            }
            textWatcher?.let {
                addTextChangedListener(it)
            }
        }
        view.findViewById<TextView>(R.id.description).apply {
            this.text = description
            // The listener goes on the description view only, so taps elsewhere in the row do
            // nothing.
            onClickListener?.let {
                setOnClickListener(it)
            }
        }
    }

    /**
     * A label and input row with a trailing image from com.gg.utils' R. enable = false and
     * editable = false each disable the field. enable = false also hides the image. When enable is
     * true, the image shows only if imgIcon is given; otherwise it is hidden as well.
     */
    fun setEditableImg(
        view: View, icon: Int = -1, text: String? = "", hint: String? = "", editText: String? = null,
        textWatcher: TextWatcher? = null, onClickListener: View.OnClickListener? = null,
        click: (() -> Unit)? = null, inputLength: Int = -1, inputType: Int? = null,
        enable: Boolean = true, imgIcon: Int = -1, editable: Boolean = true, digits: String? = null, editTextColor: Int? = null
    ) {
        if (icon != -1) {
            view.findViewById<ImageView>(R.id.icon).apply {
                visibility = View.VISIBLE
                setImageResource(icon)
            }
        }
        view.findViewById<TextView>(com.gg.image.R.id.text).text = text
        view.findViewById<EditText>(R.id.input).apply {
            this.hint = hint
            // setText runs unconditionally here, so a null editText clears the field.
            setText(editText)

            if (!digits.isNullOrBlank()) {
                // Only the characters in digits can be typed; for example, "0123456789." accepts
                // numbers and a point.
                keyListener = DigitsKeyListener.getInstance(digits)
            }

            if (editTextColor != null) {
                setTextColor(editTextColor)
            }

            // Both flags only ever turn the field off; passing true never re-enables a field that
            // an earlier call disabled.
            if (!enable) {
                isEnabled = enable
            }
            if (!editable) {
                isEnabled = editable
            }
            if (inputLength != -1) {
                this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputLength))
            }
            inputType?.let {
                setInputType(it)
            }
            textWatcher?.let {
                addTextChangedListener(it)
            }
        }
        view.findViewById<ImageView>(com.gg.utils.R.id.image).apply {
            if (!enable) {
                visibility = View.GONE
            } else {
                // When both are given, click is set after onClickListener and replaces it.
                if (enable && onClickListener != null) {
                    setOnClickListener(onClickListener)
                }
                if (enable && click != null) {
                    setOnClickListener { click.invoke() }
                }
                // Without imgIcon the image is hidden, even though a listener may have been
                // attached just above, so that listener cannot be tapped.
                if (imgIcon != -1) {
                    setImageResource(imgIcon)
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * The minimal label, input and description row: no icon, colours or input rules, and null
     * arguments clear the label, hint, input and description.
     */
    fun setEditableAccessibleWithText(
        view: View, text: String? = null, hint: String? = null,
        editText: String? = null, description: String? = null,
        textWatcher: TextWatcher? = null, onClickListener: View.OnClickListener? = null
    ) {
        view.findViewById<TextView>(com.gg.image.R.id.text).text = text
        view.findViewById<EditText>(R.id.input).apply {
            this.hint = hint
            setText(editText)
            textWatcher?.let {
                addTextChangedListener(it)
            }
        }
        view.findViewById<TextView>(R.id.description).apply {
            this.text = description
            onClickListener?.let {
                setOnClickListener(it)
            }
        }
    }

    /**
     * The fullest form. Input rules run in this order: length limit, colour, input type, allowed
     * digits, edit filter, then the integer-length filter. That last filter is added through
     * Utils.addFilter instead of replacing the filters array. For example, with maxIntegerLength =
     * 3, typing 5 before the point of 123.4 would give 1235.4, with four integer digits, so the
     * filter returns "" and the keystroke is dropped; 123.45 is accepted.
     */
    fun setEditableAccessibleWithText(
        view: View, icon: Int = -1, text: String? = "", hint: String? = "",
        editText: String? = "", description: String? = "",
        textWatcher: TextWatcher? = null, onClickListener: View.OnClickListener? = null, inputType: Int? = null,
        textColor: Int? = null, editFilter: Int = -1, enable: Boolean = true, inputLength: Int = -1, digits: String = "", editTextColor: Int = -1,
        maxIntegerLength: Int = -1
    ) {
        if (icon != -1) {
            view.findViewById<ImageView>(R.id.icon).apply {
                visibility = View.VISIBLE
                setImageResource(icon)
            }
        }
        view.findViewById<TextView>(com.gg.image.R.id.text).apply {
            this.text = text
            if (textColor != null) {
                setTextColor(textColor)
            }
        }
        view.findViewById<EditText>(R.id.input).apply {
            this.hint = hint
            setText(editText)
            // Only disables; enable = true leaves a field that was disabled earlier still
            // disabled.
            if (!enable) {
                isEnabled = enable
            }

            if (inputLength != -1) {
                this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputLength))
            }

            if (editTextColor != -1) {
                setTextColor(editTextColor)
            }

            inputType?.let {
                setInputType(it)
            }

            // A blank digits value means no restriction on which characters can be typed.
            if (digits.isNotBlank()) {
                keyListener = DigitsKeyListener.getInstance(digits)
            }

            if (editFilter != -1) {
                Utils.setEditFilter(this, editFilter)
            }
            // At most maxIntegerLength digits before the decimal point.
            if (maxIntegerLength != -1) Utils.addFilter(this, InputFilter { src, start, end, dest, dstart, dend ->
                if (dest.replaceRange(dstart, dend, src.subSequence(start, end)).toString().substringBefore('.').length > maxIntegerLength) "" else null
            })

            // Attached after setText, so the initial text never reaches the watcher; each call
            // adds one more watcher to the same field.
            textWatcher?.let {
                addTextChangedListener(it)
            }
        }
        view.findViewById<TextView>(R.id.description).apply {
            this.text = description
            onClickListener?.let {
                setOnClickListener(it)
            }
        }
    }

    /**
     * Label and subtext are set unconditionally, so null clears them. The subtext is coloured
     * unless subtextColor is -1, and the listener goes on the whole row.
     */
    fun setSubTextWithSubColor(
        view: View, icon: Int = -1, text: String? = "",
        subtext: String? = "", subtextColor: Int = -1, onClickListener: View.OnClickListener? = null
    ) {
        if (icon != -1) {

            view.findViewById<ImageView>(R.id.icon).apply {
                visibility = View.VISIBLE
                setImageResource(icon)
            }
        }

        view.findViewById<TextView>(com.gg.image.R.id.text).apply {
            this.text = text
        }
        view.findViewById<TextView>(R.id.subtext).apply {
            this.text = subtext
            if (subtextColor != -1) {
                setTextColor(subtextColor)
            }
        }

        onClickListener?.let { view.setOnClickListener(it) }
    }

    /**
     * The img view is touched only when imgResId is given. It then gets its own click handler,
     * which invokes imgClick if present. A tap on the image is handled there and does not trigger
     * the row's click.
     */
    fun setRowText(
        view: View, icon: Int = -1, text: String? = "",
        description: String? = "", textColor: Int = -1, descriptionColor: Int = -1,
        click: (() -> Unit)? = null, imgResId: Int? = null, imgClick: (() -> Unit)? = null
    ) {
        if (icon != -1) {

            view.findViewById<ImageView>(R.id.icon).apply {
                visibility = View.VISIBLE
                setImageResource(icon)
            }
        }

        view.findViewById<TextView>(com.gg.image.R.id.text).apply {
            this.text = text
            if (textColor != -1) {
                setTextColor(textColor)
            }
        }
        view.findViewById<TextView>(R.id.description).apply {
            this.text = description
            if (descriptionColor != -1) {
                setTextColor(descriptionColor)
            }
        }
        if (imgResId != null) {
            view.findViewById<ImageView>(R.id.img).apply {
                visibility = View.VISIBLE
                setImageResource(imgResId)
                setOnClickListener { imgClick?.invoke() }
            }
        }
        // A null click leaves any listener an earlier call put on the row.
        if (click != null) {
            view.setOnClickListener { click.invoke() }
        }
    }

    /**
     * A null argument hides its line with GONE so it takes no space; an empty string still shows
     * the line.
     */
    fun setTextVertical(view: View, text: String?, subtext: String?) {
        view.findViewById<TextView>(com.gg.image.R.id.text).apply {
            if (text != null) {
                this.text = text
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        view.findViewById<TextView>(R.id.subtext).apply {
            if (subtext != null) {
                this.text = subtext
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    //生成单个商品View
    fun getGoodsItemView(
        context: Context,
        data: InsuranceOrderListBean,
        listener: OnNumberChangeListener): View {
        // The inflated row, not an inflater. It has no parent, so the root's layout params take
        // effect only when the caller adds it to a container. The buttons and the field write
        // goodsNum straight into data, so the caller can read current counts from the bean.
        val inflater = LayoutInflater.from(context).inflate(R.layout.row_list_goods_info, null)

        //更新UI最大数量
        val max = 9999

        inflater.findViewById<TextView>(R.id.tvGoodsName).text = data.goodsName
        inflater.findViewById<EditText>(R.id.etGoodsNumber).setText(data.goodsNum.toString())

        //添加
        inflater.findViewById<RelativeLayout>(R.id.rlAddGoods).setOnClickListener {
            // The plus button does not check max itself. The text it sets is clamped by
            // afterTextChanged: for example, 9999 + 1 sets 10000, which has five characters and is
            // replaced by 9999.
            data.goodsNum += 1
            // setText runs the watcher below at once, which reparses the text and calls
            // listener.onChanged; the cursor is then moved to the end.
            inflater.findViewById<EditText>(R.id.etGoodsNumber).setText(data.goodsNum.toString())
            inflater.findViewById<EditText>(R.id.etGoodsNumber).setSelection(data.goodsNum.toString().length)
        }

        //减免
        inflater.findViewById<RelativeLayout>(R.id.rlReduceGoods).setOnClickListener {
            // The count never goes below 0. Pressing minus at 0 rewrites "0", and the watcher
            // still notifies the listener.
            if (data.goodsNum <= 0) {
                data.goodsNum = 0
            } else {
                data.goodsNum -= 1
            }
            inflater.findViewById<EditText>(R.id.etGoodsNumber).setText(data.goodsNum.toString())
            inflater.findViewById<EditText>(R.id.etGoodsNumber)
                .setSelection(data.goodsNum.toString().length)
        }

        //输入
        inflater.findViewById<EditText>(R.id.etGoodsNumber)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Runs after every change, including the setText calls from the buttons and from
                // this method. A corrected value re-enters here with text that lands in the plain
                // branch and changes nothing more, so the chain stops after one nested call. In
                // those cases onChanged fires twice: once from the nested pass and once from the
                // outer one.
                override fun afterTextChanged(s: Editable?) {
                    var str = s.toString()
                    // A cleared field becomes 0, with the cursor after it.
                    if (TextUtils.isEmpty(str)) {
                        inflater.findViewById<EditText>(R.id.etGoodsNumber).setText(0.toString())
                        data.goodsNum = 0
                        inflater.findViewById<EditText>(R.id.etGoodsNumber).setSelection(1)
                    } else if (str.length >= 5) {
                        // Five or more characters are capped at max: for example, 12345 becomes
                        // 9999, and 4 is the length of that text.
                        inflater.findViewById<EditText>(R.id.etGoodsNumber).setText(max.toString())
                        data.goodsNum = max
                        inflater.findViewById<EditText>(R.id.etGoodsNumber).setSelection(4)
                    } else {
                        // 前两位不允许同时为0！！！
                        if (str.length >= 2 && str.startsWith(0.toString())) {
                            // For example, 007 becomes 7, and 00 becomes 0 because
                            // subFirstZeroNumber always keeps the last character.
                            str = subFirstZeroNumber(str)
                            inflater.findViewById<EditText>(R.id.etGoodsNumber).setText(str)
                            inflater.findViewById<EditText>(R.id.etGoodsNumber)
                                .setSelection(str.length)
                        }
                        // toInt throws on text that is not a plain number, so this relies on the
                        // field accepting digits only.
                        data.goodsNum = str.toInt()
                    }
                    listener.onChanged()
                }
            })
        return inflater
    }

    /**
     * 减掉所有首位为0
     */
    fun subFirstZeroNumber(string: String): String {
        // Strips leading '0' characters recursively but never below one character: "0012" becomes
        // "12", "000" becomes "0", and "0" stays "0".
        var string = string
        if (string.length <= 1) return string
        if (string.startsWith(0.toString())) {
            string = subFirstZeroNumber(string.substring(1))
        }
        return string
    }

    /**
     * 时间单位转为小时
     */
    fun getTime(time: Long): String {
        // Turns milliseconds into a day and hour string. Seconds are dropped, and more than 30
        // leftover minutes round up to the next hour.
        var day: String
        //获得小时
        var hour: Long
        //获得分钟
        var min: Long
        //将毫秒转为分钟
        min = time / 1000 / 60
        hour = min / 60
        min %= 60
        // Days are split off only above 24 hours; exactly 24 is handled in the else branch.
        if (hour > 24) {
            val dayCount = hour / 24
            hour %= 24
            //获得24小时整
            if (hour == 23L) {
                // A remainder of 23 hours with over 30 minutes rounds up to a whole extra day: 47
                // h 45 min gives 2天, while 47 h 20 min gives 1天23小时.
                day = if (min > 30) {
                    "${dayCount + 1}" + "天"
                } else {
                    "$dayCount" + "天" + "${hour}小时"
                }
            } else {
                // For example, 25 h 40 min gives dayCount 1, hour 1 and minutes 40, so the result
                // is 1天2小时.
                day = if (min > 30) {
                    "$dayCount" + "天" + "${hour + 1}小时"
                } else {
                    "$dayCount" + "天" + "${hour}小时"
                }
            }
        } else {
            // Exactly 24 whole hours: 24 h 10 min gives 1天, and 24 h 40 min gives 1天1小时.
            if (hour.toInt() == 24) {
                return if (min > 30) {
                    "1天1小时"
                } else {
                    "1天"
                }
            } else {
                // Under 24 hours: 90 minutes gives 1小时, because exactly 30 leftover minutes do not
                // round up, and 23 h 40 min gives 24小时.
                return if (min > 30) {
                    "${hour % 24 + 1}小时"
                } else {
                    "${hour % 24}小时"
                }
            }
        }
        return day
    }

    /**
     * A section title row. Unlike the setters above, a null title or colour leaves the label as
     * the layout set it. textSize is in sp, with -1 meaning unchanged. The right arrow is hidden
     * unless showRightImg is true, and the description is hidden when desc is null or empty.
     */
    fun setSubTitle(
        view: View,
        title: String? = null,
        titleStyle: Typeface? = null,
        textSize: Float = -1f,
        click: (() -> Unit)? = null,
        showRightImg: Boolean = false,
        showLeftFlagView: Boolean = true,
        titleColor: Int? = null,
        desc: String? = null,
    ) {
        view.findViewById<TextView>(com.gg.image.R.id.text).also { textView ->
            if (title != null) textView.text = title
            if (titleColor != null) textView.setTextColor(titleColor)
            if (titleStyle != null) textView.typeface = titleStyle
            // For example, textSize = 16f sets 16sp, independent of the unit the layout used.
            if (textSize != -1f) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
        view.findViewById<ImageView>(R.id.rightImg).also { imageView ->
            if (showRightImg) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }
        }
        click?.let { cl ->
            view.setOnClickListener { cl.invoke() }
        }
        // flagView is only ever hidden, with INVISIBLE so the title keeps its position; passing
        // true does not show it again on a reused row.
        if (!showLeftFlagView) {
            view.findViewById<View>(R.id.flagView).visibility = View.INVISIBLE
        }

        view.findViewById<TextView>(R.id.description).also { textView ->
            if (desc.isNullOrEmpty()) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = desc
            }
        }

    }

    /**
     * Title handling matches setSubTitle. rightIconRedId takes effect only when showRightImg is
     * true.
     */
    fun setSubTitleEditable(
        view: View,
        title: String? = null,
        titleStyle: Typeface? = null,
        textSize: Float = -1f,
        click: (() -> Unit)? = null,
        showRightImg: Boolean = false,
        rightIconRedId: Int? = null,
        showLeftFlagView: Boolean = true,
        titleColor: Int? = null,
        input: String? = null,
        inputHint: String? = null
    ) {
        view.findViewById<TextView>(com.gg.image.R.id.text).also { textView ->
            if (title != null) textView.text = title
            if (titleColor != null) textView.setTextColor(titleColor)
            if (titleStyle != null) textView.typeface = titleStyle
            if (textSize != -1f) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
        view.findViewById<ImageView>(R.id.rightImg).also { imageView ->
            if (showRightImg) {
                imageView.visibility = View.VISIBLE
                if (rightIconRedId != null) {
                    imageView.setImageResource(rightIconRedId)
                }
            } else {
                imageView.visibility = View.GONE
            }
        }
        click?.let { cl ->
            view.setOnClickListener { cl.invoke() }
        }
        if (!showLeftFlagView) {
            view.findViewById<View>(R.id.flagView).visibility = View.INVISIBLE
        }

        (view.findViewById<TextView>(R.id.input)).also { textView ->
            textView.text = input
            // The input is read as a TextView, so the layout's input may be an EditText or a plain
            // TextView; null input and null hint clear them.
            textView.hint = inputHint
        }


    }

    /**
     * Like setSubTitle, but with no arrow or click. The description is hidden when blank, which
     * here also covers whitespace-only text, unlike setSubTitle's isNullOrEmpty check.
     */
    fun setSubTitleContainText(
        view: View,
        title: String? = null,
        titleStyle: Typeface? = null,
        textSize: Float = -1f,
        showLeftFlagView: Boolean = true,
        titleColor: Int? = null,
        description: String? = null
    ) {
        view.findViewById<TextView>(com.gg.image.R.id.text).also {
            if (title != null) it.text = title
            if (titleColor != null) it.setTextColor(titleColor)
            if (titleStyle != null) it.typeface = titleStyle
            if (textSize != -1f) it.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
        view.findViewById<TextView>(R.id.description).also {
            if (description.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = description
            }
        }
        if (!showLeftFlagView) {
            view.findViewById<View>(R.id.flagView).visibility = View.INVISIBLE
        }
    }

    fun setText(view: View, resId: Int, title: String) {
        // The ?. call makes this do nothing when the view has no child with resId.
        view.findViewById<TextView>(resId)?.apply {
            text = title
        }
    }

    fun showTipsDialog(
        activity: Activity,
        title: String? = "温馨提示",
        content: String? = null,
        buttonText: String? = "确定",
        click: (() -> Unit)? = null,
        cancelAble: Boolean = true,
    ) {
        // The dialog is built and shown at once. click runs before dismiss; with cancelAble true,
        // the back key closes the dialog without calling click.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(buttonText) { dialog, _ ->
                click?.invoke()
                dialog?.dismiss()
            }.setCancelable(cancelAble)
            .create().show()

    }


    /**
     * The cast to a non-null View throws when view has no child with resId, instead of returning
     * null.
     */
    fun getView(view: View, resId: Int): View {
        val found: View? = view.findViewById(resId)
        return found as View
    }

    /** The child [resId] of this row view, typed; used as `row.getView<EditText>(R.id.input)` inside `UIHelper.apply`. */
    @JvmName("getChildView")
    fun <T : View> View.getView(resId: Int): T = findViewById(resId)

    /** Extension form of setSwitch, used as `row.setSwitch(...)` after importing UIHelper.setSwitch. */
    fun View.setSwitch(text: String, isChecked: Boolean, listener: View.OnClickListener? = null) =
        setSwitch(this, text, isChecked, listener)

    /** Extension form of the label / input / unit row: mainText labels it, subText fills the input, unit is the description. */
    fun View.setEditableAccessibleWithText(
        mainText: String?, hint: String?, subText: String?, unit: String? = "", onTextChanged: TextWatcher? = null,
        listener: View.OnClickListener? = null, mainIcon: Int = -1
    ) = setEditableAccessibleWithText(this, mainIcon, mainText, hint, subText, unit, onTextChanged, listener)

    /** A plain tappable row: label, subtext and description; rows lacking one of these views skip it. */
    fun setAccessible(view: View, text: String?, subtext: String?, description: String?, onClickListener: View.OnClickListener?) {
        // Null arguments clear the text of the views that are found; they do not leave it in
        // place.
        view.findViewById<TextView>(com.gg.image.R.id.text)?.text = text
        view.findViewById<TextView>(R.id.subtext)?.text = subtext
        view.findViewById<TextView>(R.id.description)?.text = description
        onClickListener?.let { view.setOnClickListener(it) }
    }

    /** A read-only row: optional icon, label, and the value in subtext (coloured unless subTextColor is -1). */
    fun setText(view: View, icon: Int, text: String?, subtext: String?, subTextColor: Int, onClickListener: View.OnClickListener?) {
        // Same -1 no-icon sentinel as the setters above; the icon is made visible only when one is
        // given.
        if (icon != -1) view.findViewById<ImageView>(R.id.icon)?.apply { setImageResource(icon); visibility = View.VISIBLE }
        view.findViewById<TextView>(com.gg.image.R.id.text)?.text = text
        view.findViewById<TextView>(R.id.subtext)?.apply { this.text = subtext; if (subTextColor != -1) setTextColor(subTextColor) }
        // The listener goes on the whole row; null leaves any earlier listener in place.
        onClickListener?.let { view.setOnClickListener(it) }
    }

    /** Extension form of setAccessibleWithSubColor (booking form): context is the click target of the row. */
    fun View.setAccessibleWithSubColor(mainIcon: Int = -1, mainText: String?, subText: String?, subColor: Int = -1, context: View.OnClickListener? = null) =
        UIHelper.setAccessibleWithSubColor(this, icon = mainIcon, text = mainText, subtext = subText, subTextColor = subColor, onClickListener = context)

    /** Extension form of the label / input / unit row without preset text. */
    fun View.setEditableAccessible(mainText: String?, hint: String?, unit: String? = "", onTextChanged: TextWatcher? = null) =
        UIHelper.setEditableAccessible(this, text = mainText, hint = hint, description = unit, textWatcher = onTextChanged)

    /** Extension form of setSubTextWithSubColor. */
    @JvmName("setSubTextWithSubColorExt")
    fun View.setSubTextWithSubColor(mainIcon: Int = -1, mainText: String?, subText: String?, subColor: Int = -1, listener: View.OnClickListener? = null) =
        UIHelper.setSubTextWithSubColor(this, mainIcon, mainText, subText, subColor, listener)
}
