/*
 * Password-change screen that sends a new password once both fields agree and pass format checks.
 * initData combines the two fields' text. Each change re-validates the pair, stores a valid value
 * in newPassWord and enables or greys the confirm button. Confirm clicks then re-check the length
 * and call updatePwd with the cached old password. On code 1 the cached user is updated and the
 * screen closes; tvJump closes it without a request.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.net.exception.ApiException
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isLetterDigit
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_update_origin_pwd.*
import java.util.concurrent.TimeUnit

@Route(path = "/app/resetOriginPwd")
class UpdateOriginPwdActivity : BaseActivity() {
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
                .setMiddleText("修改密码")
                .create()
    }

    override fun getLayoutRes(): Int = R.layout.activity_update_origin_pwd

    override fun initArguments() {

    }

    override fun initView() {
        tvJump.setOnClickListener { finish() }
    }

    /**
     * Holds the last pair that matched. It can be stale while the fields differ, but the button is
     * disabled then.
     */
    private var newPassWord: String = ""
    override fun initData() {
        // combineLatest waits until both fields have emitted. RxTextView.textChanges emits the
        // current text on subscribe, so the button state is set right away.
        Observable.combineLatest(RxTextView.textChanges(etNewPwd), RxTextView.textChanges(etConfirmNewPwd), BiFunction<CharSequence, CharSequence, Any> { t1, t2 ->
            if (t1.toString() == t2.toString() && !t1.toString().isBlank() && t1.toString().isLetterDigit()) {
                newPassWord = t1.toString()
                confirm.setBackgroundResource(R.drawable.shape_rectangle_orange_radius_5)
                confirm.isEnabled = true
            } else {
                confirm.setBackgroundResource(R.drawable.shape_rectangle_gary_radius_5)
                confirm.isEnabled = false
            }

        }).switchMap {
            // switchMap drops the previous click stream on every text change, so only one stream
            // is subscribed at a time. throttleFirst lets one click through per 2 seconds; three
            // taps within one second send a single request.
            RxView.clicks(confirm).throttleFirst(2, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
        }.compose(bindToLifecycle())
                    .subscribe {
                        // Length is only checked here, not in the combine step. A matching
                        // 4-character value enables the button but leads to the toast below.
                        if (6 <= newPassWord.length && 16 >= newPassWord.length && newPassWord.isLetterDigit()) {
                            // The loader is hidden in both the success and error callbacks.
                            LoadUtils.show(this)
                            // The old password comes from the cached user. If it is absent, an
                            // empty string is sent.
                            ApiFactory.erpApi.updatePwd(oldPassword = App.instance.user?.accountPassword
                                    ?: "", newPassword = newPassWord)
                                    .compose(Composers.composeWithoutResponse())
                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe({
                                        LoadUtils.hidden()
                                        // Only code 1 updates the cached password and stores
                                        // the changed user, so later logins use the new one. The
                                        // server message is toasted either way.
                                        if (it.code == 1) {
                                            val user = App.instance.user
                                            if (user != null) {
                                                user.accountPassword = newPassWord
                                                App.instance.user = user
                                            }
                                            finish()
                                        }
                                        toast(it.msg)
                                    }, {
                                        LoadUtils.hidden()
                                        // Uses the server's error message when the error is an
                                        // ApiException, and a generic failure text otherwise.
                                        toast((it as? ApiException)?.errorMsg ?: "修改密码失败")
                                    })
                        } else {
                            // Shown when the stored password is outside 6 to 16 characters or
                            // fails isLetterDigit.
                            toast("新密码需由数字+字母组合区分大小写，6-16位字符")
                        }
                    }
    }
}
