/*
 * Edits a customer's remark. The remark and customer id arrive as intent extras and are read
 * lazily. initView fills the text field and keeps a "length/50" counter up to date as the text
 * changes. Tapping save posts the field's text with updateCustomerRemark. On result 1 it emits the
 * new text through Apollo under KEY_REMARK and finishes, while other results and errors leave the
 * screen as it is.
 */
package com.melberix.ewalker.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog

class CustomerRemarkActivity : BaseActivity() {

    companion object {
        /**
         * Used both as the intent extra key for the starting remark and as the Apollo event tag
         * for the saved one.
         */
        const val KEY_REMARK = "remark"
        const val KEY_CUSTOMER_ID = "customer_id"
    }

    /**
     * Null when the launching intent lacks the extra.
     */
    private val mRemark by lazy { intent.getStringExtra(KEY_REMARK) }

    private val mCustomerId by lazy { intent.getStringExtra(KEY_CUSTOMER_ID) }

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("客户备注")
                .setRightText("保存")
                .setRightClick {
                    ApiFactory
                            .crmApi
                            .updateCustomerRemark(mCustomerId, findViewById<EditText>(R.id.remark_edit).text.toString())
                            .compose(Composers.handleError())
                            .compose(bindToLifecycle<Int>())
                            .subscribe({
                                // Only result 1 is acted on. Other values leave the screen open
                                // with no message.
                                when (it) {
                                    1 -> {
                                        toast("修改备注成功")
                                        // Reads the field again so subscribers receive the text
                                        // that was just saved.
                                        Apollo.emit(
                                                KEY_REMARK,
                                                findViewById<EditText>(R.id.remark_edit).text.toString()
                                        )
                                        finish()
                                    }
                                }

                            }, {
                            })
                }
                .create()
    }

    override fun initView() {
        findViewById<EditText>(R.id.remark_edit).setText(mRemark)
        findViewById<EditText>(R.id.remark_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                KLog.w("count", count)
                KLog.w("s", s?.length)
                // `s` is the whole current text, so this shows its total length and not the size
                // of the change. For example, typing a third character shows "3/50".
                findViewById<TextView>(R.id.prompt).text = "${s?.length}/50"
            }

        })
        // The listener was added after setText above, so it did not fire for the starting text and
        // the counter is set here. A missing remark shows "0/50".
        findViewById<TextView>(R.id.prompt).text = "${mRemark?.length ?: 0}/50"
    }

    override fun initData() {
    }

    override fun getLayoutRes() = R.layout.activity_customer_remark
}
