/*
 * Add and edit staff member screen. The two text fields write into mUser on every change, so mUser
 * always holds what is on screen. Save checks the name and phone, then sends either an add or an
 * update request depending on which title string mTitle equals. mUser and mTitle are lateinit and
 * must be set by the ARouter injector before any method here reads them. On a success code, Save
 * emits "refresh" (plus "refreshUser" when editing) and closes the screen.
 */
package com.melberix.ewalker.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog

@Route(path = "/app/staff/management/add")
class StaffAddActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled from the "user" intent extra; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUser: User

    /**
     * Holds the "title" extra, which is also the mode: Save compares it with the add_staff and
     * edit_staff strings.
     */
    lateinit var mTitle: String

    override fun initArguments() {
        if (!this::mUser.isInitialized || !this::mTitle.isInitialized) {
        }
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick({ -> onBackPressed() })
                .setMiddleText(mTitle)
                .create()
    }

    override fun getLayoutRes(): Int = R.layout.activity_staff_add

    override fun initView() {
        findViewById<EditText>(R.id.staff_name_edit).addTextChangedListener(nameWatch)
        findViewById<EditText>(R.id.staff_phone_num_edit).addTextChangedListener(phoneWatch)
        findViewById<TextView>(R.id.save).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel).setOnClickListener(this)
    }

    override fun initData() {
        // The null checks leave a field empty when the passed user has no value for it.
        if (mUser.userMobile != null)
            findViewById<EditText>(R.id.staff_phone_num_edit).setText(mUser.userMobile)
        if (mUser.userName != null)
            findViewById<EditText>(R.id.staff_name_edit).setText(mUser.userName)

    }

    private val nameWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every keystroke, so a cleared field stores "" rather than null.
            mUser.userName = s.toString()
        }
    }

    private val phoneWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // After any edit userMobile is a string, possibly "", never null again.
            mUser.userMobile = s.toString()

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> finish()
            R.id.save -> {
                KLog.w("user", mUser)
                // Catches both a never-set name and a cleared field; a name of only spaces passes.
                if (mUser.userName.isNullOrEmpty()) {
                    toast("请输入姓名")
                    return
                }
                // This only stops a mobile that was never set nor typed; an empty string reaches
                // isPhoneNum below.
                if (mUser.userMobile == null) {
                    toast("请输入手机号")
                    return
                }
                // The null check above is what lets the !! assertion go through here.
                if (!isPhoneNum(mUser.userMobile!!)) {
                    toast("手机号码格式不正确")
                    return
                }
                // Both the success and the error callbacks hide this loader again.
                LoadUtils.show(this)

                if (mTitle == getString(R.string.add_staff)) {

                    ApiFactory.getErpApi().addStaff(mUser.userName, mUser.userMobile)
                            .compose(Composers.composeWithoutResponse())
                            .compose(bindToLifecycle())
                            .subscribe({ response ->
                                LoadUtils.hidden()
                                // Code 1 means success; only then are listeners refreshed and the
                                // screen closed, but the server message is toasted either way.
                                if (response.code == 1) {
                                    Apollo.emit("refresh")
                                    AppManager.getInstance().finishActivity()
                                }
                                toast(response.msg)
                            }, {
                                // On error the loader is hidden and nothing else happens, so the
                                // screen stays open with the typed values.
                                LoadUtils.hidden()
                            })
                } else if (mTitle == getString(R.string.edit_staff)) {
                    println("--> userName=${mUser.userName}  userType = ${mUser.userType}")
                    ApiFactory.getErpApi().updateUser(mUser.userId, mUser.userName!!, mUser.userMobile, mUser.userType)
                            .compose(Composers.composeWithoutResponse())
                            .compose(bindToLifecycle())
                            .subscribe({ response ->
                                LoadUtils.hidden()
                                if (response.code == 1) {
                                    // Editing one's own account also updates the cached logged-in
                                    // user, so other screens show the new name and mobile.
                                    if (mUser.userId == App.instance.user?.userId) {
                                        KLog.d("++", "old name ${App.instance.user?.userName}")
                                        KLog.d("++", "to new name ${mUser.userName}")

                                        App.instance.user?.let {
                                            it.userName = mUser.userName
                                            it.userMobile = mUser.userMobile
                                            App.instance.user = it
                                        }
                                    }
                                    Apollo.emit("refresh")
                                    // Only the edit path emits "refreshUser", for listeners that
                                    // show the current user.
                                    Apollo.emit("refreshUser")
                                    AppManager.getInstance().finishActivity()
                                }
                                toast(response.msg)
                            }, {
                                LoadUtils.hidden()
                            })
                }
            }
        }
    }

}
