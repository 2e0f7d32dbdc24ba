/*
 * Shows a verification-code screen: one VerificationCodeFragment, created with TYPE_PHONE, sits in
 * the contentFrame container under a navigation bar whose back icon calls onBackPressed.
 */
package com.melberix.ewalker.activity

import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.VerificationCodeFragment
import com.gg.utils.replaceFragmentInActivity
import com.gg.widget.navigationbar.DefaultNavigationBar

class PhoneActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_base
    }

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener { onBackPressed() }
                .setMiddleText("修改手机号")
                .create()
    }

    override fun initView() {
        // Adds a fragment only when the container is empty, so a fragment the manager restored
        // after recreation is kept rather than replaced.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            val fragment = VerificationCodeFragment.newInstance(VerificationCodeFragment.TYPE_PHONE)
            replaceFragmentInActivity(fragment, R.id.contentFrame)
        }
    }

    override fun initData() {

    }
}
