/*
 * Runs the same onCreate sequence as BaseActivity but without the title shadow: injection,
 * initSetting before super.onCreate, layout, portrait lock, AppManager registration, optional
 * Apollo binding, then initArguments, initTitle, status bar styling, initView and initData. No
 * initData overload receives the saved state. onResume and onPause report only to the Umeng agent,
 * without page names, and onDestroy detaches from AppManager and unbinds Apollo when a binder was
 * created.
 */
package com.gg.baselibrary

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.alibaba.android.arouter.launcher.ARouter
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.contract.ApolloBinder
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

/**
 * 用来约定Activity应当具有的方法及提供模板方法
 */
abstract class BaseFragmentActivity : RxAppCompatActivity() {
    /**
     * Set only when useBus() is true and Apollo.isBind reports no binding yet; onDestroy checks
     * isInitialized before unbinding.
     */
    private lateinit var mBinder: ApolloBinder

    protected abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // Called before super.onCreate, when no view exists.
        initSetting()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //添加到管理类
        AppManager.getInstance().attach(this)
        //是否需要订阅事件
        if (useBus()) {
            if (!Apollo.isBind(this)) {
                mBinder = Apollo.bind(this)
            }
        }
        initArguments()
        //初始化title
        initTitle()
        StatusBarUtil.immersive(this, Color.WHITE, 0f)
        StatusBarUtil.darkMode(this, true)
        if (isFitStatusBar()) {
            StatusBarUtil.fitStatusBar(this, getBackGroundColor())
        }
        initView()
        // Only the no-argument hook runs, so no saved state reaches it.
        initData()
    }

    /**
     * 是否需要订阅事件，默认为不使用
     */
    open fun useBus(): Boolean {
        return false
    }

    /**
     * 是否需要给状态栏留出空间，默认为是
     */
    open fun isFitStatusBar(): Boolean {
        return true
    }

    /**
     * 状态栏背景颜色，默认为白
     */
    open fun getBackGroundColor(): Int {
        return Color.WHITE
    }

    open fun initSetting() {

    }

    open fun initArguments() {

    }

    open fun initTitle() {

    }

    open fun initView() {

    }

    open fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Unlike BaseActivity, no onPageStart call precedes this, so Umeng gets no page name.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useBus() && this::mBinder.isInitialized) {
            mBinder.unbind()
        }
        AppManager.getInstance().detach(this)
    }
}
