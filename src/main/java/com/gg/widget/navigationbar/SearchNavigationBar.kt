/*
 * Builds a search-style navigation bar from the title_search layout. Builder setters write into
 * one SearchNavigationParams object, create() hands that object to SearchNavigationBar, and
 * applyViews() reads it to set up the back button, search icon, EditText, right text and icon, and
 * clear button. Zero, null or false values in the params generally leave the related view as the
 * layout defines it. Text edits are debounced for one second on the main thread before reaching
 * OnTextChangeListener.
 */
package com.gg.widget.navigationbar

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView.OnEditorActionListener
import com.gg.utils.UpperCaseTransform
import com.gg.widget.R
import com.gg.widget.navigationbar.SearchNavigationBar.Builder.SearchNavigationParams
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Supplies the layout id to the base bar and configures its child views from the shared params.
 */
class SearchNavigationBar(params: SearchNavigationParams) : AbsNavigationBar<SearchNavigationParams>(params) {
    override fun bindLayoutId(): Int {
        return R.layout.title_search
    }

    @SuppressLint("CheckResult")
    override fun applyViews() {
        // The listener form and the lambda form of the left click both target R.id.back; if both
        // are set, both calls run in this order.
        params.mLeftClickListener?.apply {
            setOnClickListener(R.id.back, this)
        }
        params.mLeftClick?.let {
            setClick(R.id.back, it)
        }
        // A searchIconId of 0 keeps the layout's own background on the search image.
        if (params.searchIconId != 0) {
            val search = findViewById<ImageView>(R.id.search)
            search.setBackgroundResource(params.searchIconId)
        }
        val edit = findViewById<EditText>(R.id.edit)
        edit.hint = params.hint
        // This listener is attached at once, while onEditorActionListener is attached later when
        // non-blank text arrives; an EditText holds one editor action listener, so the later one
        // replaces this.
        params.actionListener?.let {
            edit.setOnEditorActionListener(it)
        }
        if (params.upperType) {
            edit.transformationMethod = UpperCaseTransform()
        }
        // Set before the digits: a later input type would replace their key listener.
        edit.inputType = InputType.TYPE_CLASS_TEXT
        // Null, empty or blank digits leave the text key listener in place; otherwise only the
        // characters in the string can be typed.
        params.digits?.let {
            if (!it.isNullOrBlank()) {
                edit.keyListener = DigitsKeyListener.getInstance(it)
            }
        }
        // A maxLength of 0 means no limit; any other value replaces the EditText's filters with a
        // single LengthFilter.
        if (params.maxLength != 0) {
            edit.filters = arrayOf(InputFilter.LengthFilter(params.maxLength))
        }
        // Typing "abc" quickly produces one emission of "abc" after 1000 ms without further edits.
        RxTextView.textChanges(edit)
                .debounce(1000,TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Texts shorter than outLength are reported as null
                    if (params.onTextChangeListener != null) {
                        // With outLength 3, "ab" is reported as null and "abc" as "abc"; with the
                        // default 0 every text, including the empty one, is passed through.
                        if (it.length >= params.outLength) {
                            params.onTextChangeListener?.textChange(it.toString())
                        } else {
                            params.onTextChangeListener?.textChange(null)
                        }
                    }
                    // Once attached after non-blank text, the listener stays attached even if the
                    // text is cleared again.
                    if (params.onEditorActionListener != null) {
                        if (!it.isBlank()) {
                            edit.setOnEditorActionListener(params.onEditorActionListener)
                        }
                    }
                }
        setText(R.id.right_text, params.mRightText)
        setIcon(R.id.right_img, params.mRightIconId)
        // The same right-click lambda is attached to both right_view and right_img, so tapping
        // either runs it.
        params.mRightClick?.let {
            setClick(R.id.right_view, it)
            setClick(R.id.right_img, it)
        }
        // throttleFirst keeps the first clear tap in each one-second window and drops the rest.
        RxView.clicks(findViewById<View>(R.id.clear))
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Clearing the text is itself a text change, so after the debounce the text
                    // listener receives null when outLength is above 0, or "" when it is 0.
                    edit.setText("")
                }
    }

    /**
     * Receives the debounced search text, or null when that text is shorter than outLength.
     */
    fun interface OnTextChangeListener {
        fun textChange(t: String?)
    }

    class Builder : AbsNavigationBar.Builder {

        /**
         * Every setter mutates this one object, and create() passes the same instance to the bar,
         * so each bar created from one Builder shares it.
         */
        internal var params: SearchNavigationParams

        constructor(context: Context) : super(context) {
            params = SearchNavigationParams(context, null)
        }

        constructor(context: Context, viewGroup: ViewGroup) : super(context, viewGroup) {
            params = SearchNavigationParams(context, viewGroup)
        }

        fun setHint(string: String): Builder {
            params.hint = string
            return this
        }

        /**
         * Only one id and listener pair is kept; a second call overwrites the first.
         */
        fun setClickListener(viewId: Int, listener: OnClickListener): Builder {
            params.mViewId = viewId
            params.mClickListener = listener
            return this
        }

        fun setLeftText(text: String): Builder {
            params.mLeftText = text
            return this
        }

        fun setRightText(text: String): Builder {
            params.mRightText = text
            return this
        }

        fun setLeftIcon(imgId: Int): Builder {
            params.mLeftIconId = imgId
            return this
        }

        fun setRightIcon(imgId: Int): Builder {
            params.mRightIconId = imgId
            return this
        }

        fun setInputType(type: IntArray): Builder {
            params.inputType = type
            return this
        }

        fun setMaxLength(length: Int): Builder {
            params.maxLength = length
            return this
        }

        fun setTextChange(onTextChangeListener: OnTextChangeListener): Builder {
            params.onTextChangeListener = onTextChangeListener
            return this
        }

        /**
         * Unlike setEditSearchListener, this listener is attached only after the user types
         * non-blank text.
         */
        fun setEditActionListener(onEditActionListener: OnEditorActionListener): Builder {
            params.onEditorActionListener = onEditActionListener
            return this
        }

        fun setLeftClickListener(listener: OnClickListener): Builder {
            params.mLeftClickListener = listener
            return this
        }

        fun setLeftClick(click: () -> Unit): Builder {
            params.mLeftClick = click
            return this
        }

        fun setUpper(type: Boolean): Builder {
            params.upperType = type
            return this
        }

        fun setDigits(string: String): Builder {
            params.digits = string
            return this
        }

        /**
         * Sets the minimum text length passed through to OnTextChangeListener; shorter text is
         * reported as null.
         */
        fun setOutLength(length: Int): Builder {
            params.outLength = length
            return this
        }

        fun setRightClick(listener: () -> Unit): Builder {
            params.mRightClick = listener
            return this
        }

        fun setSearchIconId(searchIconId: Int): Builder {
            params.searchIconId = searchIconId
            return this
        }

        /**
         * Attached as soon as applyViews runs; passing null leaves the EditText without this
         * listener.
         */
        fun setEditSearchListener(actionListener: OnEditorActionListener?): Builder {
            params.actionListener = actionListener
            return this
        }

        override fun create(): SearchNavigationBar {
            return SearchNavigationBar(params)
        }

        /**
         * Defaults of 0, null, false or an empty array mark a setting as unset.
         */
        class SearchNavigationParams(context: Context, parent: ViewGroup?) : AbsNavigationBar.Builder.AbsNavigationParams(context, parent) {
            var hint: String? = null
            var mLeftIconId: Int = 0
            var mRightIconId: Int = 0
            var mRightText: String? = null
            var mLeftText: String? = null
            var mMiddleIconId: Int = 0
            var mText: String? = null
            var mClickListener: OnClickListener? = null
            var mViewId: Int = 0
            var inputType: IntArray = IntArray(0)
            var maxLength: Int = 0
            var onTextChangeListener: OnTextChangeListener? = null
            var onEditorActionListener: OnEditorActionListener? = null
            var mLeftClickListener: OnClickListener? = null
            var mLeftClick: (() -> Unit)? = null
            var upperType: Boolean = false
            var digits: String? = null
            var outLength: Int = 0
            var mRightClick: (() -> Unit)? = null
            var searchIconId: Int = 0
            var actionListener: OnEditorActionListener? = null
        }
    }
}
