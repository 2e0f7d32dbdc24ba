/*
 * Lets the user mark an opportunity, identified by intentionId from the launching intent, as
 * filtered with a remark. The title bar's confirm action opens a confirm/cancel dialog, and only
 * confirming calls filterIntent, which sends intentionId with the remark text. On code 1 it
 * broadcasts a list refresh through Apollo and closes; the remark field keeps a live character
 * counter.
 */
package com.melberix.ewalker.activity.crmNew

import android.text.Editable
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.net.exception.ApiException
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_intention_filter.*

@Route(path = "/app/intention/intentFilter")
class IntentionFilterActivity : BaseActivity() {
    // Public field so the injector can write the intentionId extra into it.
    @JvmField
    var intentionId = ""

    override fun getLayoutRes() = R.layout.activity_intention_filter

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText("商机过滤")
                .setLeftClick { onBackPressed() }
                .setRightText(getString(R.string.confirm))
                .setRightClick {
                    UIHelper2.showConfirmCancelDialog(this,{ filterIntent() },"是否确认过滤","取消","确认")
                }
                .create()
    }

    private fun filterIntent() {
        LoadUtils.show(this)
        ApiFactory.crmApi.filterCustomerBaseOpr(intentionId, remark_edit.text.toString())
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // The server's msg is shown for every response code, not only success.
                    toast(it.msg)
                    if (it.code == 1) {
                        // Unlike allocation, only the list refresh event is emitted; no home count
                        // event.
                        Apollo.emit("refreshNewIntentionList")
                        finish()
                    }
                }, {
                    LoadUtils.hidden()
                    if (it is ApiException) {
                        toast(it.errorMsg ?: "")
                    }
                })
    }

    override fun initView() {
        remark_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Runs after each edit; typing 15 characters shows "15/200".
                remake_prompt.text = "${s.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }
}
