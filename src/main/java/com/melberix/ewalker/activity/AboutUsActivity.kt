/*
 * Static screen at the /app/about/us route. It gives BaseActivity its layout and a navigation bar
 * whose left icon goes back, and leaves the view and data hooks empty.
 */
package com.melberix.ewalker.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.gg.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/about/us")
class AboutUsActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_about_us

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initTitle() {
        // Called by BaseActivity after setContentView, so the bar is built against the already
        // inflated layout.
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setMiddleText(getString(R.string.about_us))
                .create()
    }

}
