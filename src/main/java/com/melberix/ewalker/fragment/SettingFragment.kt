/*
 * Shows the signed-in user's profile with a list of settings rows, and opens the matching screen
 * when a row is tapped. setUser fills the name, phone and shop views from App.instance.user and
 * reports whether there is no user. onViewCreated wires the click listeners only when a user
 * exists. onClick routes taps by view id, and signing out clears the user, stops push and opens
 * the login screen. A "refresh" bus event runs setUser again.
 */
package com.melberix.ewalker.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.BrowserActivity
import com.melberix.ewalker.activity.CompanyProfileActivity
import com.melberix.ewalker.activity.LoginActivity
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.activity.PasswordActivity
import com.melberix.ewalker.activity.PhoneActivity
import com.melberix.ewalker.activity.StaffManagementActivity
import com.melberix.ewalker.net.UrlConfig
import com.melberix.ewalker.utils.JPushUtils
import com.melberix.ewalker.utils.UIHelper
import com.gg.utils.toast
import com.melberix.ewalker.utils.VersionUtils
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.fragment_setting.view.*

class SettingFragment : BaseFragment(), View.OnClickListener {
    companion object {
        fun newInstance() = SettingFragment()
    }

    override fun getLayoutResId() = R.layout.fragment_setting

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When setUser reports no user, the method returns before any listener is set, so every
        // row stays inert.
        if (setUser()) {// 没有登录用户时不初始化设置项
            return
        }
        // this.view!! is non-null here because onViewCreated runs after the fragment's view has
        // been created.
        this.view!!.user_info.setOnClickListener(this)
        this.view!!.avatar.setImageResource(R.mipmap.ic_launcher)
        // Each row gets a label and this fragment as its click listener, so taps reach onClick
        // keyed by the row's id; data_display, bulletin and notice take their labels from string
        // resources, while the other rows use literal text.
        UIHelper.setAccessible(this.view!!.data_display, getString(R.string.data_display), "", "", this)
        UIHelper.setAccessible(this.view!!.bulletin, getString(R.string.bulletin), "", "", this)
        UIHelper.setAccessible(this.view!!.notice, getString(R.string.notice), "", "", this)
        UIHelper.setAccessible(this.view!!.change_pwd, "修改密码", "", "", this)
        UIHelper.setAccessible(this.view!!.change_phone_num, "修改手机号", "", "", this)
        UIHelper.setAccessible(this.view!!.check_device_num, "查看设备号", "", "", this)
        // The version row shows the version name that VersionUtils reads for the current context.
        UIHelper.setText(this.view!!.version, -1, "版本号", VersionUtils.getVersionName(context!!), -1, null)
        this.view!!.sign_out.setOnClickListener(this)
    }

    // 显示当前用户信息，没有用户时返回true
    private fun setUser(): Boolean {
        // `run` returns the Unit from the last assignment when a user exists, so the result is
        // null only when `user` is null.
        return App.instance.user?.run {
            view!!.user_name.text = userName
            view!!.phone_num.text = userMobile
            view!!.company.text = shopName
        } == null
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, and ids without a branch are
        // ignored in the same way.
        when (v?.id) {
            R.id.user_info ->// 公司资料
                startActivity(Intent(context, CompanyProfileActivity::class.java))
            R.id.data_display -> // 数据展示，用web
                startActivity(Intent(context, BrowserActivity::class.java).apply {
                    putExtra("title", getString(R.string.data_display))
                    putExtra("url", UrlConfig.statisticsData)
                })
            R.id.staff_management -> // 员工管理
                startActivity(Intent(context, StaffManagementActivity::class.java))
            R.id.bulletin -> // 公告
                startActivity(Intent(context, MenuActivity::class.java).apply {
                    // Here the "title" extra is the string resource id as an Int, not the resolved
                    // text as in the data_display branch.
                    putExtra("title", R.string.bulletin)
                })
            R.id.notice -> // 通知
                startActivity(Intent(context, MenuActivity::class.java).apply {
                    putExtra("title", R.string.notice)
                })
            R.id.change_pwd -> // 修改密码
                startActivity(Intent(context, PasswordActivity::class.java))
            R.id.change_phone_num -> // 修改手机号
                startActivity(Intent(context, PhoneActivity::class.java))
            R.id.sign_out -> {
                // Sign-out clears the stored user by passing an empty string, then stops push
                // delivery and removes push tags before starting LoginActivity; the AppManager
                // finish call comes last, after the login screen has been started.
                App.instance.setUser("")
                toast("退出成功")
                JPushUtils.stop(context!!)// 停止推送
                JPushUtils.removeTags(context!!)
                context!!.startActivity(Intent(context, LoginActivity::class.java))
                AppManager.getInstance().finishActivity()
            }
        }
    }

    // Returns true so that BaseFragment's bus handling is turned on; refresh below relies on it to
    // receive "refresh" events.
    override fun useBus() = true

    @Receive("refresh")
    fun refresh() {
        // Rewrites the three user text views from App.instance.user and ignores the boolean
        // result, so listeners skipped in onViewCreated are not added here.
        setUser()
    }
}
