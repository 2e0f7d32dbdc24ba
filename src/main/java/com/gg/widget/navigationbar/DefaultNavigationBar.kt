/*
 * A title bar configured through a fluent Builder: each setter only records a value in a
 * DefaultNavigationParams, and create() hands that object to the bar's constructor. The bar reads
 * it back when bindLayoutId picks the layout and when applyViews writes texts, icons, colours,
 * click handlers and the bottom line onto views found by id. Nothing reaches the views while the
 * builder is being filled, so the order of setter calls does not matter. A second call to the same
 * setter overwrites the first value.
 */
package com.gg.widget.navigationbar

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import com.gg.widget.R
import com.gg.widget.navigationbar.DefaultNavigationBar.Builder.DefaultNavigationParams

/**
 * The common title bar: back button on the left (finishes the activity unless a left click is
 * given), title in the middle, text and/or icon on the right, an optional second button on each
 * side and an optional bottom line.
 */
class DefaultNavigationBar(params: DefaultNavigationParams) : AbsNavigationBar<DefaultNavigationParams>(params) {

    /**
     * The layout comes from the params, so a builder that called setLayoutId supplies its own
     * layout here; otherwise it is gg_title_bar.
     */
    override fun bindLayoutId(): Int {
        return params.mLayoutId
    }

    /**
     * Copies each recorded setting onto the views of the inflated layout. Every click handler is
     * optional and is attached only when non-null, so slots left unset keep whatever the layout
     * defines.
     */
    override fun applyViews() {
        setText(R.id.middle_text, params.mText)
        setIcon(R.id.gg_nav_middle_img, params.mMiddleIconId)
        params.mMiddleClick?.let { setClick(R.id.middle_view, it) }
        // 0 keeps the arrow from the layout.
        if (params.mLeftIconId != 0) setIcon(R.id.gg_nav_left_img, params.mLeftIconId)
        // The lambda and the OnClickListener both target R.id.back and are applied in this order
        // when both are given.
        params.mLeftClick?.let { setClick(R.id.back, it) }
        params.mLeftClickListener?.let { setOnClickListener(R.id.back, it) }
        setIcon(R.id.gg_nav_to_left_img, params.mToLeftIconId)
        params.mToLeftClick?.let { setClick(R.id.gg_nav_to_left_img, it) }
        setText(R.id.right_text, params.mRightText)
        // A colour of 0 counts as not given and leaves the layout's text colour. The lookup goes
        // through ?., so a missing parent view or a layout without right_text skips it.
        if (params.mRightTextColor != 0) mParentView?.findViewById<TextView>(R.id.right_text)?.setTextColor(params.mRightTextColor)
        setIcon(R.id.right_img, params.mRightIconId)
        params.mRightClick?.let { setClick(R.id.right_view, it) }
        params.mRightClickListener?.let { setOnClickListener(R.id.right_view, it) }
        setText(R.id.gg_nav_to_right_text, params.mToRightText)
        params.mToRightClick?.let { setClick(R.id.gg_nav_to_right, it) }
        // The bottom line is hidden unless setBotomLineShow(true) was called, because
        // mBottomLineShow starts false. A colour of 0 keeps the layout's own background.
        mParentView?.findViewById<View>(R.id.gg_nav_bottom_line)?.apply {
            visibility = if (params.mBottomLineShow) View.VISIBLE else View.GONE
            if (params.mBottomLineColor != 0) setBackgroundColor(params.mBottomLineColor)
        }
    }

    class Builder : AbsNavigationBar.Builder {

        /**
         * Filled by the setters and passed whole to the bar in create(); it is visible only inside
         * the module.
         */
        internal var params: DefaultNavigationParams

        /**
         * Without a parent the params get null. The two-argument constructor passes the given
         * ViewGroup to both the base builder and the params.
         */
        constructor(context: Context) : super(context) {
            params = DefaultNavigationParams(context, null)
        }

        constructor(context: Context, parent: ViewGroup) : super(context, parent) {
            params = DefaultNavigationParams(context, parent)
        }

        /**
         * Replaces the default layout; the ids of gg_title_bar are looked up in it.
         */
        fun setLayoutId(layoutId: Int): Builder {
            params.mLayoutId = layoutId
            return this
        }

        fun setMiddleText(text: String?): Builder {
            params.mText = text
            return this
        }

        fun setMiddleIcon(iconId: Int): Builder {
            params.mMiddleIconId = iconId
            return this
        }

        fun setMiddleClick(click: () -> Unit): Builder {
            params.mMiddleClick = click
            return this
        }

        fun setLeftIcon(iconId: Int): Builder {
            params.mLeftIconId = iconId
            return this
        }

        fun setLeftClick(click: () -> Unit): Builder {
            params.mLeftClick = click
            return this
        }

        fun setLeftClickListener(listener: OnClickListener): Builder {
            params.mLeftClickListener = listener
            return this
        }

        fun setToLeftIcon(iconId: Int): Builder {
            params.mToLeftIconId = iconId
            return this
        }

        fun setToLeftClick(click: () -> Unit): Builder {
            params.mToLeftClick = click
            return this
        }

        fun setRightText(text: String?): Builder {
            params.mRightText = text
            return this
        }

        /**
         * A colour value, not a resource id.
         */
        fun setRightTextColor(color: Int): Builder {
            params.mRightTextColor = color
            return this
        }

        fun setRightIcon(iconId: Int): Builder {
            params.mRightIconId = iconId
            return this
        }

        fun setRightClick(click: () -> Unit): Builder {
            params.mRightClick = click
            return this
        }

        fun setRightClickListener(listener: OnClickListener): Builder {
            params.mRightClickListener = listener
            return this
        }

        fun setToRightText(text: String?): Builder {
            params.mToRightText = text
            return this
        }

        fun setToRightClick(click: () -> Unit): Builder {
            params.mToRightClick = click
            return this
        }

        fun setBotomLineShow(show: Boolean): Builder {
            params.mBottomLineShow = show
            return this
        }

        /**
         * A colour value, not a resource id.
         */
        fun setBotomLineColor(color: Int): Builder {
            params.mBottomLineColor = color
            return this
        }

        /**
         * Builds the bar and inserts it at once.
         */
        override fun create(): DefaultNavigationBar {
            return DefaultNavigationBar(params)
        }

        /**
         * Holds every setting with its default: 0 for icon ids and colours, null for texts and
         * clicks, false for the bottom line, and gg_title_bar for the layout. applyViews checks
         * the 0 default explicitly for the left icon, the right text colour and the bottom line
         * colour.
         */
        class DefaultNavigationParams(context: Context, parent: ViewGroup?) : AbsNavigationBar.Builder.AbsNavigationParams(context, parent) {
            var mLayoutId: Int = R.layout.gg_title_bar
            var mText: String? = null
            var mMiddleIconId: Int = 0
            var mMiddleClick: (() -> Unit)? = null
            var mLeftIconId: Int = 0
            var mLeftClick: (() -> Unit)? = null
            var mLeftClickListener: OnClickListener? = null
            var mToLeftIconId: Int = 0
            var mToLeftClick: (() -> Unit)? = null
            var mRightText: String? = null
            var mRightTextColor: Int = 0
            var mRightIconId: Int = 0
            var mRightClick: (() -> Unit)? = null
            var mRightClickListener: OnClickListener? = null
            var mToRightText: String? = null
            var mToRightClick: (() -> Unit)? = null
            var mBottomLineShow: Boolean = false
            var mBottomLineColor: Int = 0
        }
    }
}
