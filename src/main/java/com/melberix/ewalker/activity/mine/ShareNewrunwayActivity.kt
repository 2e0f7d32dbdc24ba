/*
 * Shows the screen routed at /app/share/newrunway. It inflates a fixed layout and builds a
 * navigation bar with a back icon that calls onBackPressed and a localized title; initData and
 * initView do nothing.
 */
package com.melberix.ewalker.activity.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/share/newrunway")
class ShareNewrunwayActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_share_newrunway
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.share_newrunway))
                .create()

    }
}
