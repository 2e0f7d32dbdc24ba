package com.gg.baselibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.contract.ApolloBinder
import com.trello.rxlifecycle3.components.support.RxFragment

/**
 * 用来约定Fragment应当具有的方法及提供模板方法
 * The view is inflated from getLayoutResId() and kept in mRootView. With useBus() the fragment
 * receives bus events from onViewCreated until its view is destroyed.
 */
abstract class BaseFragment : RxFragment() {

    protected var mRootView: View? = null

    private var mBinder: ApolloBinder? = null

    protected abstract fun getLayoutResId(): Int

    /**
     * 是否需要订阅事件，默认为不使用
     */
    open fun useBus(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Fills the @Autowired fields from the arguments of an ARouter-built fragment, as BaseFragmentActivity does for extras.
        ARouter.getInstance().inject(this)
        mRootView = inflater.inflate(getLayoutResId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useBus() && !Apollo.isBind(this)) {
            mBinder = Apollo.bind(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinder?.unbind()
        mBinder = null
    }
}
