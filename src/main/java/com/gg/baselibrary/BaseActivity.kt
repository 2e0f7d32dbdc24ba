/*
 * Runs a fixed onCreate sequence and calls subclass hooks between its steps: routing injection and
 * initSetting, the layout from getLayoutRes, portrait lock, AppManager registration, optional
 * Apollo binding, initArguments, initTitle, status bar styling, an optional title shadow, then
 * initView and both initData overloads. The boolean and colour hooks decide which of those steps
 * run. onResume and onPause report page start and end to Umeng under the local class name, and
 * onDestroy detaches from AppManager and unbinds Apollo.
 */
package com.gg.baselibrary

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.R
import com.gg.utils.AppManager
import com.gg.utils.Utils
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.contract.ApolloBinder
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

/**
 * 用来约定Activity应当具有的方法及提供模板方法
 */
abstract class BaseActivity : RxAppCompatActivity() {
    private val mARouter: ARouter by lazy { ARouter.getInstance() }
    /**
     * Assigned only when useBus() is true and the activity was not already bound, so any read must
     * check isInitialized first.
     */
    private lateinit var mBinder: ApolloBinder
    private lateinit var titleShadowView: View

    protected abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        mARouter.inject(this)
        // Runs before super.onCreate and setContentView, so overrides cannot reach any view yet.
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
        if (isNeedTitleShadow()) {
            titleShadowView = View(this).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(this@BaseActivity, 3)
                )
                setBackgroundResource(R.drawable.shape_gradient_gray)
            }
            // Added after setContentView, so the strip is the last child of the content view and
            // is drawn over the layout; it is as wide as the parent and 3dp tall.
            this.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                .addView(titleShadowView)
        }
        initView()
        initData()
        // Both overloads run, the no-argument one first; savedInstanceState is null on a fresh
        // start.
        initData(savedInstanceState)
    }


    fun setTitleShadowVisibility(visibility: Int) {
        // Does nothing when isNeedTitleShadow() returned false in onCreate, instead of throwing on
        // the unset lateinit field.
        if (this::titleShadowView.isInitialized)
            titleShadowView.visibility = visibility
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
     * 是否需要标题栏阴影，默认为是
     */
    open fun isNeedTitleShadow(): Boolean {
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

    open fun initData(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this.getLocalClassName())
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this.getLocalClassName())
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // useBus() is asked again here, so it must give the same answer as in onCreate for the
        // binder to be released.
        if (useBus() && this::mBinder.isInitialized) {
            mBinder.unbind()
        }
        AppManager.getInstance().detach(this)
    }
}
