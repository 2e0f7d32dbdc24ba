package com.gg.baselibrary

import com.umeng.analytics.MobclickAgent

/**
 * A BaseFragment whose time on screen is sent to Umeng as a page named after the class. It is
 * visible while resumed, not hidden and, inside a pager, the current page (user visible hint);
 * onVisibilityChangedToUser is called on each change.
 */
abstract class BaseMobAgentFragment : BaseFragment() {

    private var mVisibleToUser = false

    override fun onResume() {
        super.onResume()
        changeVisibility(userVisibleHint && !isHidden)
    }

    override fun onPause() {
        super.onPause()
        changeVisibility(false)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) changeVisibility(isVisibleToUser && !isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) changeVisibility(!hidden && userVisibleHint)
    }

    private fun changeVisibility(visible: Boolean) {
        if (visible == mVisibleToUser) return
        mVisibleToUser = visible
        onVisibilityChangedToUser(visible)
    }

    open fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) MobclickAgent.onPageStart(javaClass.simpleName)
        else MobclickAgent.onPageEnd(javaClass.simpleName)
    }
}
