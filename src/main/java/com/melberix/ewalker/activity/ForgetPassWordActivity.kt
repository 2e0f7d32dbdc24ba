/*
 * Drives a password-recovery screen: a phone number field, a button that requests an SMS code and
 * then counts down 60 seconds, a code field, two new-password fields and a save button that
 * submits them. Text-change streams copy the current valid phone number, the code and the matching
 * password into mutable fields, and the click handlers read those fields rather than the views.
 * While isCounting is true the countdown, not the phone stream, controls the code button. Every
 * subscription is bound to the activity lifecycle through bindToLifecycle.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isLetterDigit
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.socks.library.KLog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import kotlinx.android.synthetic.main.activity_forget_password.*
import java.util.concurrent.TimeUnit

@Route(path = "/app/forget/password")
class ForgetPassWordActivity : BaseActivity() {
    /**
     * Set on a successful code request and cleared when the countdown completes; while set, the
     * phone stream leaves the code button alone.
     */
    var isCounting = false
    /**
     * Number of one-second ticks in the countdown, also used to compute the seconds shown.
     */
    val MAX_COUNT_TIME = 60L

    /**
     * Prefilled phone number, set by the injected intent extra; it is read in initView, and
     * reading it unset throws.
     */
    lateinit var name: String
    /**
     * Empty unless the phone field holds a number that isPhoneNum accepts.
     */
    var phoneMobile = ""
    var verificationCode = ""
    /**
     * Keeps the last value on which both password fields agreed; it is not cleared when they later
     * differ.
     */
    var newPassWord = ""
    /**
     * Lazy, so the resource is resolved on first use inside the subscribers, after the activity
     * exists.
     */
    val whiteColor by lazy {
        ContextCompat.getColor(this, R.color.white)
    }
    val orangeColor by lazy {
        ContextCompat.getColor(this, R.color.text_orange)
    }
    val orangeOvalDrawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.bg_unselected_filter)
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setMiddleText("找回密码")
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_forget_password
    }

    override fun initData() {
    }

    override fun initView() {
        //登录名
        RxTextView.textChanges(phoneNumEdit)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle<CharSequence>())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // phoneMobile holds the number only while it is valid, and is cleared when the
                    // field holds an invalid one.
                    if (isPhoneNum(it.toString())) {
                        phoneMobile = it.toString()
                    } else {
                        phoneMobile = ""
                    }
                    // phoneMobile is still updated above, but the button keeps its countdown text
                    // and disabled state until onComplete.
                    if (isCounting) {
                        return@subscribe
                    }
                    getVerificationCode.isEnabled = isPhoneNum(it.toString())
                    if (isPhoneNum(it.toString())) {
                        getVerificationCode.setBackgroundResource(R.drawable.shape_main_orange_dp4_rectangle)
                        getVerificationCode.setTextColor(whiteColor)
                    } else {
                        getVerificationCode.setTextColor(whiteColor)
                        getVerificationCode.setBackgroundResource(R.drawable.shape_c9c9c9_dp4_rectangle)
                    }
                }
        // Runs after the subscription above, so the prefilled number flows through the 500 ms
        // debounce and sets phoneMobile and the button state.
        phoneNumEdit.setText(name)
        //验证码获取
        //短信验证码
        RxView.clicks(getVerificationCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe {
                    // phoneMobile is empty for an invalid number, so no request is sent without a
                    // valid one.
                    if (isPhoneNum(phoneMobile)) {
                        LoadUtils.show(this@ForgetPassWordActivity)
                        ApiFactory.getErpApi()
                                .getSmsValidateCode(phoneMobile)
                                .compose(Composers.composeWithoutResponse<NullBean>())
                                .compose(bindToLifecycle<Response<NullBean>>())
                                .subscribe({
                                    LoadUtils.hidden()
                                    toast(it.msg)
                                    // The countdown starts only when the response code is 1; other
                                    // codes just show the message.
                                    if (it.code == 1) {
                                        isCounting = true
                                        getVerificationCode.isEnabled = false
                                        getVerificationCode.setTextColor(orangeColor)
                                        getVerificationCode.background = orangeOvalDrawable
                                        // The first tick arrives after one second with t = 0,
                                        // showing "60 S"; the last, t = 59, shows "1 S", and take
                                        // ends the stream so onComplete restores the button.
                                        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                                .take(MAX_COUNT_TIME)
                                                .compose(bindToLifecycle<Long>())
                                                .subscribe(object : Observer<Long> {
                                                    override fun onComplete() {
                                                        RxTextView.text(getVerificationCode).accept("获取验证码")
                                                        getVerificationCode.isEnabled = true
                                                        getVerificationCode.setBackgroundResource(R.drawable.shape_main_orange_dp4_rectangle)
                                                        getVerificationCode.setTextColor(whiteColor)
                                                        isCounting = false
                                                    }

                                                    override fun onSubscribe(d: Disposable) {}
                                                    override fun onNext(t: Long) {
                                                        getVerificationCode.text =
                                                                "${(MAX_COUNT_TIME - t)} S"
                                                    }

                                                    override fun onError(e: Throwable) {}

                                                })
                                    }
                                }, {
                                    // On failure only the loading view is hidden, so the button
                                    // stays enabled and can be pressed again.
                                    LoadUtils.hidden()
                                })
                    }
                }

        // Mirrors the code field as typed; the length check happens only in the combined stream
        // below.
        RxTextView.textChanges(verificationCodeEdit)
                .compose(bindToLifecycle<CharSequence>())
                .subscribe {
                    verificationCode = it.toString()
                }
        // combineLatest waits until all three fields have emitted once; textChanges emits the
        // current text on subscribe, so the save state is set right away.
        Observables.combineLatest(
                RxTextView.textChanges(newPwdEdit),
                RxTextView.textChanges(confirmPwdEdit),
                RxTextView.textChanges(verificationCodeEdit)) { t1, t2, t3 ->

            if (t1.toString() == t2.toString()) {
                // Example: "abc123" in both fields stores "abc123"; while the fields differ, the
                // earlier value is kept.
                newPassWord = t1.toString()
            }

            // phoneMobile is read here but is not one of the combined streams, so a change to the
            // phone field alone refreshes the save state only after one of these three fields
            // changes.
            if (t1.length > 0 && t2.length > 0 && t1.toString() == t2.toString() && isPhoneNum(phoneMobile) && t3.length == 6)
            {
                save.setBackgroundResource(R.drawable.shape_main_orange_dp4_rectangle)
                save.isEnabled = true
            } else {
                save.setBackgroundResource(R.drawable.shape_c9c9c9_dp4_rectangle)
                save.isEnabled = false
            }
            KLog.w("phoneMobile", phoneMobile)

        }
                .compose(bindToLifecycle<Unit>())
                .subscribe()
        RxView.clicks(save)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<Any>())
                .subscribe({
                    // Length 6 to 16 and letters-and-digits are checked only on click, so a
                    // matching five-character password enables save but then shows the warning
                    // toast.
                    if (newPassWord.length in 6..16 && newPassWord.isLetterDigit()) {
                        LoadUtils.show(this@ForgetPassWordActivity)
                        ApiFactory.getErpApi()
                                .findPwd(newPassWord, phoneMobile, verificationCode)
                                .compose(Composers.composeWithoutResponse<NullBean>())
                                .compose(bindToLifecycle<Response<NullBean>>())
                                .subscribe({
                                    LoadUtils.hidden()
                                    toast(it.msg)
                                    if (it.code == 1) {
                                        // The cached user, if any, gets the new password and is
                                        // written back through App.getInstance().user.
                                        App.getInstance().user?.let {
                                            it.accountPassword = newPassWord
                                            App.getInstance().user = it
                                        }
                                        // The screen closes only on code 1; on failure the user
                                        // stays to retry.
                                        finish()
                                    }
                                }, {
                                    LoadUtils.hidden()
                                })
                    } else {
                        toast("新密码需由数字+字母组合区分大小写，6-16位字符")
                    }
                })

    }

}
