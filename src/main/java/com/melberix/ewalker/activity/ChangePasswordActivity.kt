/*
 * Lets the user change the account password by typing the old password, a new one and its repeat
 * into three fields, then sending them through ApiFactory.erpApi.updatePwd. Reactive text streams
 * keep oldPassWord and newPassWord current and switch the confirm button between an enabled orange
 * background and a disabled gray one. A throttled click stream on that button checks newPassWord,
 * shows a loader and sends the request. On code 1 it stores the new password in App's user and
 * closes the screen. Every subscription is tied to the activity lifecycle through bindToLifecycle.
 */
package com.melberix.ewalker.activity

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.utils.isLetterDigit
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import kotlinx.android.synthetic.main.activity_change_pwd.*
import java.util.concurrent.TimeUnit

class ChangePasswordActivity : BaseActivity() {
    private var oldPassWord = ""
    private var newPassWord = ""
    /**
     * Both backgrounds are built once on first use, because they need the activity as context;
     * orange marks the enabled state and gray the disabled one.
     */
    private val orangeDrawable by lazy {
        GradientDrawable().apply {
            this.setColor(ContextCompat.getColor(this@ChangePasswordActivity, R.color.main_orange))
            this.cornerRadius = 10f
        }
    }

    private val grayDrawable by lazy {
        GradientDrawable().apply {
            this.setColor(ContextCompat.getColor(this@ChangePasswordActivity, R.color.darkgray))
            this.cornerRadius = 10f
        }
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("修改密码").create()
    }

    override fun getLayoutRes(): Int = R.layout.activity_change_pwd

    override fun initArguments() {
    }

    override fun initData() {
    }

    override fun initView() {
        confirm.setOnClickListener {
            if (edit_new_pwd.text.toString() != edit_confirm_pwd.text.toString()) {
                toast("两次密码不相同，请重新输入")
            } else {
                ApiFactory.erpApi.updatePwd(
                    oldPwd = edit_old_pwd.text.toString(),
                    newPwd = edit_confirm_pwd.text.toString()
                )
                    .compose(Composers.composeWithoutResponse())
                    .compose(bindToLifecycle())
                    .subscribe {
                        if (it.code == 1) {
                            AppManager.getInstance().finishActivity()
                        }
                        toast(it.msg)
                    }
            }
        }
        // oldPassWord changes only after 500 ms without typing, and skipInitialValue keeps the
        // first, empty text from being emitted.
        RxTextView.textChanges(edit_old_pwd).skipInitialValue().debounce(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                oldPassWord = it.toString()
            }
        val textChangeFirst = RxTextView.textChanges(edit_new_pwd)
        val textChangeSecond = RxTextView.textChanges(edit_confirm_pwd)
        // Enable the confirm button only when both new passwords match and the old one is filled in
        Observables.combineLatest(textChangeFirst, textChangeSecond, RxTextView.textChanges(edit_old_pwd)) { t1, t2, t3 ->
            if (t1.toString() == t2.toString()) {
                // newPassWord keeps the last value on which both fields agreed: with both fields
                // at "abc123", deleting one character from the confirm field leaves it at "abc123"
                // while the button turns gray.
                newPassWord = t1.toString()
            }
            // No stream here skips its initial value, so this runs once at start: three empty
            // fields match, but t3 is empty, so the button starts gray and disabled.
            if (t1.toString() == t2.toString() && t3.toString().isNotEmpty()) {
                confirm.background = orangeDrawable
                confirm.isEnabled = true
            } else {
                confirm.background = grayDrawable
                confirm.isEnabled = false
            }
        }.compose(bindToLifecycle()).subscribe()
            // throttleFirst passes the first click and drops any further ones for 500 ms, so a
            // double tap sends a single request.
            RxView.clicks(confirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe {
                    // The range includes both ends: lengths 6 and 16 pass, while 5 and 17 fall
                    // through to the toast below.
                    val result = (6..16).contains(newPassWord.length)
                    if (newPassWord.isLetterDigit() && result) {
                        LoadUtils.show(this)
                        ApiFactory.erpApi.updatePwd(oldPwd = oldPassWord, newPwd = newPassWord)
                            .compose(Composers.composeWithoutResponse())
                            .compose(bindToLifecycle())
                            .subscribe({
                                LoadUtils.hidden()
                                if (it.code == 1) {
                                    // On code 1 the held user's accountPassword is replaced and
                                    // saved through setUser; if no user is held, only finish runs.
                                    // The server message is toasted whatever the code.
                                    App.getInstance().user?.let { user ->
                                        user.accountPassword = newPassWord
                                        App.getInstance().setUser(user)
                                    }
                                    finish()
                                }
                                toast(it.msg)
                            }, {
                                // On a stream error the loader is hidden and nothing else is
                                // shown.
                                LoadUtils.hidden()
                            })
                    } else {
                        toast("新密码需由数字+字母组合区分大小写，6-16位字符")
                    }
                }
    }
}
