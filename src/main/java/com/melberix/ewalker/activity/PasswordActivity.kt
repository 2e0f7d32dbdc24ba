/*
 * Hosts PwdChangeFragment in the contentFrame of a generic layout under a "修改密码" title bar. The
 * password change itself is handled by the fragment.
 */
package com.melberix.ewalker.activity

import android.view.View
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.PwdChangeFragment
import com.gg.utils.replaceFragmentInActivity
import com.gg.widget.navigationbar.DefaultNavigationBar

class PasswordActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_base
    }

    override fun initArguments() {
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setMiddleText("修改密码")
                .create()
    }

    override fun initView() {
        // When the activity is recreated, the fragment manager restores the fragment in
        // contentFrame. Checking first reuses it instead of adding a second copy.
        val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as PwdChangeFragment?

        if (null == fragment) {
            PwdChangeFragment.newInstance().let {
                replaceFragmentInActivity(it, R.id.contentFrame)
            }
        }
    }

    override fun initData() {
    }

}
