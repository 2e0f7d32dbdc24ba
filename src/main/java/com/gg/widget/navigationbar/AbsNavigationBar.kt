package com.gg.widget.navigationbar

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.gg.widget.R

/**
 * A title bar inflated from bindLayoutId() and inserted as the first child of params.mParent.
 * Without a parent, the first child of the activity's content view is used, so the bar sits at
 * the top of a vertical root layout. A view with id back finishes the activity unless
 * applyViews gives it another listener.
 */
abstract class AbsNavigationBar<P : AbsNavigationBar.Builder.AbsNavigationParams>(val params: P) {

    /**
     * The inflated bar, null when no parent could be found.
     */
    var mParentView: View? = null

    init {
        createAndBindView()
    }

    abstract fun bindLayoutId(): Int

    abstract fun applyViews()

    private fun createAndBindView() {
        val activity = params.mContext as? Activity
        if (params.mParent == null) {
            val content = activity?.findViewById<ViewGroup>(android.R.id.content)
            params.mParent = content?.getChildAt(0) as? ViewGroup ?: content
        }
        var parent = params.mParent ?: return
        // A scroll view holds one child only, so the bar goes to the top of that child.
        while ((parent is ScrollView || parent is HorizontalScrollView || parent is NestedScrollView) &&
                parent.getChildAt(0) is ViewGroup) {
            parent = parent.getChildAt(0) as ViewGroup
        }
        params.mParent = parent
        val view = LayoutInflater.from(params.mContext).inflate(bindLayoutId(), parent, false)
        parent.addView(view, 0)
        mParentView = view
        view.findViewById<View>(R.id.back)?.setOnClickListener { activity?.finish() }
        applyViews()
    }

    /**
     * Null when the view is not in the bar.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById(viewId: Int): T = mParentView?.findViewById<T>(viewId) as T

    /**
     * A null text leaves the view as it is; any other text is shown.
     */
    fun setText(viewId: Int, text: CharSequence?) {
        val view = mParentView?.findViewById<TextView>(viewId) ?: return
        if (text == null) return
        view.text = text
        view.visibility = View.VISIBLE
    }

    /**
     * Icon 0 clears and hides the image; any other drawable is shown.
     */
    fun setIcon(viewId: Int, resId: Int) {
        val view = mParentView?.findViewById<ImageView>(viewId) ?: return
        if (resId == 0) {
            view.setImageDrawable(null)
            view.visibility = View.GONE
        } else {
            view.setImageResource(resId)
            view.visibility = View.VISIBLE
        }
    }

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener?) {
        mParentView?.findViewById<View>(viewId)?.setOnClickListener(listener)
    }

    fun setClick(viewId: Int, click: () -> Unit) {
        setOnClickListener(viewId, View.OnClickListener { click() })
    }

    /**
     * true shows the view, false removes it from the layout (GONE).
     */
    fun setGone(viewId: Int, visible: Boolean) {
        mParentView?.findViewById<View>(viewId)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    abstract class Builder(context: Context, parent: ViewGroup?) {

        constructor(context: Context) : this(context, null)

        abstract fun create(): AbsNavigationBar<*>

        open class AbsNavigationParams(val mContext: Context, var mParent: ViewGroup?)
    }
}
