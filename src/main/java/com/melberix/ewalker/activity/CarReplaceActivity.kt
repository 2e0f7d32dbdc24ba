/*
 * Collects a replacement reason and submits it with the injected carId through the finance API. It
 * toasts a confirmation and closes on success. initView marks the reason label as required, and
 * the title bar's right button triggers the submission.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/car/carReplace")
class CarReplaceActivity : BaseActivity() {

    /**
     * Defaults to an empty string. If nothing is injected, the submission still goes ahead with
     * that empty id.
     */
    @Autowired
    @JvmField
    var carId: String = ""

    override fun getLayoutRes(): Int = R.layout.activity_car_replace

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.car_replace))
                .setRightText("确定")
                .setRightClick {
                    carReplace()
                }
                .create()
    }

    private fun carReplace() {
        val edit = findViewById<EditText>(R.id.edit)
        val reason = edit.text.toString()
        // Only an exactly empty field is rejected, since the text is not trimmed. Whitespace-only
        // input is sent as the reason.
        if (reason.isEmpty()) {
            toast("请输入置换原因")
            return
        }
        ApiFactory.getFinanceApi()
                .insertMortgageSubstitution(carId, reason)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    toast("申请置换成功")
                    // The screen closes only on success, so after a failed request the typed
                    // reason stays in place.
                    finish()
                }, {
                })

    }

    override fun initData() {
    }

    override fun initView() {
        // Decorates the reason label with the required-field icon and its label text.
        UIHelper2.setAccessibleWithSubColor(
                findViewById<View>(R.id.replaceReason),
                R.drawable.ic_required,
                "置换原因:",
                null,
                null,
                null,
                false)
    }
}
