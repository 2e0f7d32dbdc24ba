/*
 * Inflates the subclass's layout without attaching it to the container and ties bus registration
 * to the view's lifetime. onViewCreated binds through Apollo when useBus() is true and
 * Apollo.isBind reports the fragment unbound. onDestroyView unbinds and drops the binder, so a
 * recreated view binds again.
 */
package com.melberix.baselibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.contract.ApolloBinder
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * Subclasses supply the layout. With useBus() the fragment receives bus events from
 * onViewCreated until its view is destroyed.
 */
abstract class BaseFragment : RxFragment() {

    /**
     * Set only when this fragment made the binding in onViewCreated, and cleared in onDestroyView.
     */
    private var mBinder: ApolloBinder? = null

    /**
     * 设置layoutRes:@LayoutRes，该行为是必须的
     */
    protected abstract fun getLayoutResId(): Int

    /**
     * 是否使用 Bus，默认不使用，子类可重写
     */
    open fun useBus(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useBus() && !Apollo.isBind(this)) mBinder = Apollo.bind(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinder?.unbind()
        mBinder = null
    }
}
