/*
 * Static screen that only sets its layout and a navigation bar with a back arrow and the about-us
 * title; the data and view hooks do nothing.
 */
package com.melberix.ewalker.activity.mine

import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar

class AboutUsActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_about_us
    }

    override fun initTitle() {
        DefaultNavigationBar
            .Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.about_us))
            .create()
    }

    override fun initData() {

    }

    override fun initView() {

    }
}
