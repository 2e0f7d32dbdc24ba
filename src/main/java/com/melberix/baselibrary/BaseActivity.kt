/*
 * Provides a fixed creation sequence for screens. It dims the system bars, injects ARouter
 * arguments and runs initSetting, all before super.onCreate. It then sets the subclass layout,
 * locks portrait, registers with AppManager and binds Apollo when useBus is true. Finally it calls
 * initArguments, initTitle, initView and initData in that order. onDestroy unbinds the bus and
 * detaches from AppManager.
 */
package com.melberix.baselibrary

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.contract.ApolloBinder
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {

    /**
     * Set only when useBus() is true and Apollo does not already report this instance bound, so it
     * may stay uninitialized.
     */
    private lateinit var mBinder: ApolloBinder

    // 这里放一些基本设置
    open fun initSetting() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 低调模式，弱化状态栏和导航栏
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
        // 初始化 路由
        ARouter.getInstance().inject(this)
        // Runs before super.onCreate and setContentView, so overrides cannot reach any views yet.
        initSetting()

        super.onCreate(savedInstanceState)

        setContentView(getLayoutRes())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // 不允许旋转屏幕
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        AppManager.instance.attach(this)
        // If Apollo already reports this instance bound, mBinder is left unset, which is why
        // onDestroy checks isInitialized before unbinding.
        if (useBus() && !Apollo.isBind(this))
            // 初始化 Bus
            mBinder = Apollo.bind(this)

        // 初始化从父类或者前一Activity传过来的参数
        initArguments()
        // 初始化 Toolbar
        initTitle()
        // 初始化 View
        initView()
        // 初始化数据
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useBus() && this::mBinder.isInitialized) mBinder.unbind()
        AppManager.instance.detach(this)
    }

    /**
     * 是否使用 Bus，默认不使用，子类可重写
     */
    open fun useBus(): Boolean {
        return false
    }

    /**
     * 从 Activity 传递过来的参数
     */
    open fun initArguments() {}

    /**
     * 设置layoutRes:@LayoutRes，抽象函数没有函数体在子类实现
     * 该行为是必须的
     */
    protected abstract fun getLayoutRes(): Int

    /**
     * init Toolbar
     * 抽象函数没有函数体在子类实现，该行为是必须的
     */
    protected abstract fun initTitle()

    /**
     * 初始化 View
     * 抽象函数没有函数体在子类实现，该行为是必须的
     */
    protected abstract fun initView()

    /**
     * 初始化数据
     * 抽象函数没有函数体在子类实现，该行为是必须的
     */
    protected abstract fun initData()

}
