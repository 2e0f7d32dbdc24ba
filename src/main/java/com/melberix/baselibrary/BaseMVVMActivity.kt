/*
 * Lighter base screen that injects ARouter arguments, turns on vector compat, locks portrait and
 * registers with AppManager, then unregisters on destroy. It sets no layout and calls no init
 * hooks, so subclasses handle their own content.
 */
package com.melberix.baselibrary

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import com.alibaba.android.arouter.launcher.ARouter
import com.gg.utils.AppManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

open class BaseMVVMActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 初始化 路由
        ARouter.getInstance().inject(this)

        super.onCreate(savedInstanceState)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // 不允许旋转屏幕
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        AppManager.instance.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.detach(this)
    }

}
