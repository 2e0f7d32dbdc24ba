/*
 * Settings screen that makes each layout row a labelled, clickable item and sends every tap to one
 * onClick handler, which routes by view id. On open, initData reads the cache size once storage
 * permissions are granted. Clearing the cache asks for the same permissions again, deletes the
 * files off the main thread, then calls getCacheSize so the row shows the new size. Signing out
 * first uploads user events and, whether that upload succeeds or fails, clears the stored user and
 * returns to the login screen.
 */
package com.melberix.ewalker.activity.mine

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.ChangePasswordActivity
import com.melberix.ewalker.activity.LoginActivity
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UserEventCountUtil
import com.melberix.ewalker.utils.VersionUtils
import com.gg.baselibrary.BaseActivity
import com.gg.utils.CacheUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.beta.Beta
import org.jetbrains.anko.doAsync

/**
 * Registered under this ARouter path so other screens can open it by route instead of by class.
 */
@Route(path = "/app/setting")
class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun initArguments() {
    }

    override fun initTitle() {
        // Title bar whose back icon runs the normal back handling, the same as the system back
        // key.
        DefaultNavigationBar
            .Builder(this)
            .setMiddleText(getString(R.string.setting))
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .create()
    }

    /**
     * Each row gets this activity as its click listener, so every row id set here needs a matching
     * branch in onClick or its tap does nothing.
     */
    override fun initView() {
        UIHelper.setAccessibleWithSubColor(findViewById<View>(R.id.notice_setting),
            text = getString(R.string.notice_setting), onClickListener = this)
        UIHelper.setAccessibleWithSubColor(findViewById<View>(R.id.change_pwd),
            text = getString(R.string.change_password), onClickListener = this)

        UIHelper.setAccessibleWithSubColor(findViewById<View>(R.id.user_agreement),
            text = getString(R.string.user_agreement), onClickListener = this)

        UIHelper.setAccessibleWithSubColor(findViewById<View>(R.id.user_privacy_protocol),
            text = getString(R.string.user_privacy_protocol), onClickListener = this)

        UIHelper.setAccessibleWithSubColor(findViewById<View>(R.id.clearCache),
            text = getString(R.string.text_clear_cache), onClickListener = this)
        UIHelper.setAccessibleWithSubColor(findViewById<View>(R.id.checkUpgrade),
            text = getString(R.string.check_upgrade), onClickListener = this)

        UIHelper.setAccessible(findViewById(R.id.feedback), getString(R.string.feedback), "", "", this)
        UIHelper.setAccessible(findViewById(R.id.about), getString(R.string.about_us), "", "", this)

        // The version row is display only: it gets no listener, hides its right-hand arrow and
        // shows the version name as its description.
        UIHelper.setAccessibleWithSubColor(findViewById<View>(R.id.version),
            text = "版本号", description = VersionUtils.getVersionName(this), showRight = false)

        findViewById<TextView>(R.id.sign_out).setOnClickListener(this)
        findViewById<View>(R.id.user_privacy_protocol).setOnClickListener(this)
    }

    override fun initData() {
        // The size is read on each initData call, and clearTempData calls getCacheSize again
        // afterwards to refresh it.
        getCacheSize()
    }

    // Reads the file cache size in the background and shows it in the clear-cache row.
    fun getCacheSize() {
        // RxPermissions emits one combined boolean, true only when every requested permission is
        // granted. The file-size read then runs on a background thread, and the TextView update is
        // posted back to the UI thread because views can only be changed there.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
            doAsync {
                if (granted) {
                    val size = CacheUtil.getFileCacheSize(this@SettingActivity)
                    runOnUiThread {
                        // The value text sits inside the clearCache row layout and is found by its
                        // tv_value id through UIHelper.
                        val cacheView = findViewById<View>(R.id.clearCache)
                        (UIHelper.getView(cacheView, R.id.tv_value) as TextView).text = size
                    }
                } else {
                    toast("请开启相关权限")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // v is nullable, so a null view falls through every branch and nothing happens.
        when (v?.id) {
            R.id.sign_out -> {
                // signOut runs from both the success and the failure callback, so a failed event
                // upload never stops the user from leaving.
                App.getInstance().userEventUtil.uploadEvent(object : UserEventCountUtil.EventUploadCallback {
                    override fun onSuccess() {
                        signOut()
                    }

                    override fun onFailed() {
                        signOut()
                    }
                }, this, true, false)

            }
            R.id.clearCache -> {
                // Clearing starts only after the user confirms; cancel just closes the dialog.
                AlertDialog.Builder(this, R.style.dialogTheme)
                    .setMessage("是否确定清除缓存")
                    .setPositiveButton(R.string.confirm) { dialog, _ ->
                        clearTempData()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
            R.id.change_pwd -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
            // The privacy and agreement rows open the same browser route and differ only in the
            // url and title extras, both taken from App.
            R.id.user_privacy_protocol -> ARouter.getInstance().build("/app/browser")
                .withString("url", App.getInstance().privacyUrl)
                .withString("title", getString(R.string.newrunway_privacy_protocol))
                .navigation()
            R.id.user_agreement -> {
                ARouter.getInstance().build("/app/browser")
                    .withString("url", App.getInstance().userAgreementUrl)
                    .withString("title", getString(R.string.newrunway_user_agreement))
                    .navigation()
            }
            R.id.notice_setting -> {
                val intent = Intent(this, MenuActivity::class.java)
                // The extra holds a string resource id, an Int, not the text itself.
                intent.putExtra("title", R.string.bulletin)
                startActivity(intent)
            }
            R.id.about -> ARouter.getInstance().build("/app/about/us").navigation()
            R.id.feedback -> ARouter.getInstance().build("/app/feedback").navigation()
            R.id.checkUpgrade -> {
                // The upgrade check is handed entirely to Bugly's Beta.
                Beta.checkUpgrade()
            }
        }
    }

    private fun clearTempData() {
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
            if (granted) {
                // The loading overlay covers the screen while files are deleted. It is hidden on
                // the UI thread before the size is read again, so the row shows the size after
                // clearing.
                LoadUtils.show(this@SettingActivity)
                doAsync {
                    CacheUtil.clearFileCache(this@SettingActivity)
                    runOnUiThread {
                        LoadUtils.hidden()
                        getCacheSize()
                    }
                }
            } else {
                toast("请开启相关权限")
            }
        }
    }

    private fun signOut() {
        // User info is cleared before LoginActivity starts, and finish removes this screen so
        // going back from login does not return here.
        App.getInstance().clearUserInfo()
        toast("退出成功")
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
