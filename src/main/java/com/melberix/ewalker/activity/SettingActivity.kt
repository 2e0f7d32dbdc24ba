/*
 * Builds a settings screen whose rows all funnel taps into one onClick. initView passes this
 * activity to UIHelper.setAccessible with each of four row labels and attaches it directly to the
 * sign-out view. The version row only displays the version name read through VersionUtils. onClick
 * switches on the tapped view id to open the password screen, two ARouter paths, or MenuActivity,
 * or to sign the user out and return to login.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.utils.JPushUtils
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.VersionUtils
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog

class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this).setMiddleText(getString(R.string.setting)).setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener { onBackPressed() }.create()
    }

    override fun initView() {
        // The ids of these four rows, plus sign_out, are the ones onClick switches on.
        UIHelper.setAccessible(findViewById(R.id.notice_setting), getString(R.string.notice_setting), "", "", this)
        UIHelper.setAccessible(findViewById(R.id.change_pwd), getString(R.string.change_password), "", "", this)
        UIHelper.setAccessible(findViewById(R.id.feedback), getString(R.string.feedback), "", "", this)
        UIHelper.setAccessible(findViewById(R.id.about), getString(R.string.about_us), "", "", this)
        // No listener is passed for the version row, and onClick has no branch for it.
        UIHelper.setText(findViewById(R.id.version), -1, "版本号", VersionUtils.getVersionName(this), -1, null)
        findViewById<TextView>(R.id.sign_out).setOnClickListener(this)
    }

    override fun initData() {

    }


    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.change_pwd -> {
                startActivity(Intent(this, PasswordActivity::class.java))
            }
            R.id.about -> {
                ARouter.getInstance().build("/app/about/us").navigation()
            }
            R.id.feedback -> {
                ARouter.getInstance().build("/app/feedback").navigation()
            }
            R.id.notice_setting -> {
                val intent = Intent(this, MenuActivity::class.java)
                // The extra is the string resource id, an Int, not the text, so the receiver must
                // read an Int extra under "title".
                intent.putExtra("title", R.string.bulletin)
                startActivity(intent)
            }
            R.id.sign_out -> {
                // User, details and history are cleared first. Push is then stopped and its tags
                // removed. Finally login is opened and this screen is finished, taking it off the
                // back stack.
                App.getInstance().setUser("")
                App.getInstance().setUserDetails("")
                App.getInstance().setHistoryEmpty()
                // Logs the user value after clearing, substituting an empty string when it is
                // null.
                KLog.w("user", GsonUtil.toJson(App.getInstance().user ?: ""))
                toast("退出成功")
                JPushUtils.stop(this)
                JPushUtils.removeTags(this)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }
    }
}
