/*
 * Open base activity that sets no layout of its own: it injects routing arguments, calls
 * super.onCreate, locks portrait, registers with AppManager, calls initTitle, styles the status
 * bar and, unless isNeedTitleShadow is overridden to false, posts a 3dp gradient strip into the
 * content view. There is no event-bus binding and no Umeng reporting; onDestroy only detaches from
 * AppManager.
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
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * 用来约定Activity应当具有的方法及提供模板方法
 */
open class BaseMVVMActivity : RxAppCompatActivity() {

    /**
     * Injection runs before super.onCreate, so injected fields are filled before any subclass code
     * that follows its call to super.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // This class never sets a layout; a layout set after this call replaces the content view's
        // children, so the shadow strip is added once the window is attached.
        super.onCreate(savedInstanceState)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //添加到管理类
        AppManager.getInstance().attach(this)
        //初始化title
        initTitle()
        StatusBarUtil.immersive(this, Color.WHITE, 0f)
        StatusBarUtil.darkMode(this, true)
        if (isFitStatusBar()) {
            StatusBarUtil.fitStatusBar(this, getBackGroundColor())
        }
        // The strip is not kept in a field, so unlike BaseActivity there is no method to hide it
        // later.
        if (isNeedTitleShadow()) window.decorView.post {
            this.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                .addView(View(this).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Utils.dip2px(this@BaseMVVMActivity, 3)
                    )
                    setBackgroundResource(R.drawable.shape_gradient_gray)
                })
        }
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

    open fun initTitle() {

    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().detach(this)
    }

}
