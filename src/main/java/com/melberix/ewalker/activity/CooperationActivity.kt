/*
 * A form that collects a mobile number, a market and a location and posts them through the ERP
 * API's insertCooperation call. Each edit to the mobile field is checked with isPhoneNum, and the
 * submit button is enabled with the orange background only while the number is valid. A valid
 * number is kept in phoneMobile. Clicks on submit are throttled and lead to doSubmit, which checks
 * the number again, shows a loading dialog and sends the request. On success the screen closes.
 */
package com.melberix.ewalker.activity

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.activity_cooperation.*
import java.util.concurrent.TimeUnit

@Route(path = "/app/cooperation")
class CooperationActivity : BaseActivity() {

    /**
     * Built lazily once and reused on every valid edit. It is swapped with grayDrawable, which
     * uses the same 10-pixel corner radius.
     */
    private val orangeDrawable: GradientDrawable by lazy {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ContextCompat.getColor(this@CooperationActivity, R.color.main_orange))
        gradientDrawable.cornerRadius = 10f
        gradientDrawable
    }

    private val grayDrawable: GradientDrawable by lazy {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ContextCompat.getColor(this@CooperationActivity, R.color.darkgray))
        gradientDrawable.cornerRadius = 10f
        gradientDrawable
    }

    /**
     * Set only when the field holds a valid number, so after an invalid edit it still holds the
     * last valid one.
     */
    private lateinit var phoneMobile: String
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setBotomLineShow(true).setBotomLineColor(R.color.main_bg)
            .setMiddleText(getString(R.string.cooperation)).create()
    }

    override fun initView() {
        // RxBinding emits the current text when subscribed, so the button state is set as soon as
        // the view starts, before any typing.
        RxTextView.textChanges(mobile)
            .compose(bindToLifecycle())
            .subscribe {
                if (it.toString().isPhoneNum()) {
                    phoneMobile = it.toString()
                    submit.background = orangeDrawable
                    submit.isEnabled = true
                } else {
                    submit.background = grayDrawable
                    submit.isEnabled = false
                }

            }

        // throttleFirst keeps the first click in each 2-second window and drops the rest, so fast
        // repeated taps send one request.
        RxView.clicks(submit)
            .throttleFirst(2, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                doSubmit()
            }
    }

    private fun doSubmit() {

        val market = this.market.text.toString()
        val location = this.location.text.toString()
        // Reading an unassigned lateinit throws UninitializedPropertyAccessException, so
        // isInitialized is checked before the value is touched.
        if (!this::phoneMobile.isInitialized || phoneMobile.isBlank()) {
            toast(R.string.hint_phone_num)
            return
        }
        if (!phoneMobile.isPhoneNum()) {
            toast(R.string.tip_mobile_input_error)
            return
        }
        // Both callbacks below hide this dialog, so it closes whether the request succeeds or
        // fails.
        LoadUtils.show(this)
        ApiFactory.getErpApi().insertCooperation(
            phoneMobile,
            location,
            market
        )
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                toast("提交成功")
                finish()
            }, {
                // On error only the dialog is hidden, and the form stays open with its input kept.
                LoadUtils.hidden()
            })
    }

    override fun getLayoutRes(): Int = R.layout.activity_cooperation
}
