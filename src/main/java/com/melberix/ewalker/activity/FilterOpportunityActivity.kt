/*
 * Shows a screen where the user types a description and confirms filtering an opportunity. The
 * text subscription in initView keeps description and a character counter current, and the confirm
 * button in the title bar sends the intention's ids plus that description to the CRM API. On a
 * response code of 1 it shows a success toast, emits a "refreshDetail" event through Apollo and
 * closes the screen; otherwise it toasts the server's message. intention must have been injected
 * before confirm is tapped.
 */
package com.melberix.ewalker.activity

import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Intention
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.functions.Consumer

/**
 * Description: <过滤商机><br>
 */
@Route(path = "/app/filter/opportunity")
class FilterOpportunityActivity : BaseActivity() {

    // Injected from the "intention" intent extra by the ARouter syringe
    lateinit var intention: Intention

    /**
     * Mirrors the text of editDescription, kept current by the subscription in initView.
     */
    private var description = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_filter_opportunity
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText(getString(R.string.filtering_opportunity))
                .setRightText(getString(R.string.confirm))
                .setRightClick {
                    // Null ids become empty strings rather than blocking the call, so the request
                    // is still sent without them.
                    ApiFactory.getCrmApi().filterOpportunityOpr(
                            intention.intentionId ?: "",
                            description,
                            intention.customerShopId ?: ""
                    )
                            .compose(Composers.composeWithoutResponse())
                            .subscribe(object : Consumer<Response<NullBean>> {
                                override fun accept(response: Response<NullBean>) {
                                    if (response.code == 1) {
                                        toast("过滤成功")
                                        Apollo.emit("refreshDetail")
                                        finish()
                                    } else {
                                        toast(response.msg)
                                    }
                                }
                            })
                }
                .create()
    }

    override fun initView() {
        super.initView()
        RxTextView.textChanges(findViewById<EditText>(R.id.editDescription))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Consumer<CharSequence> {
                    override fun accept(text: CharSequence) {
                        description = text.toString()
                        // The counter shows the typed length over 50, so 12 characters give
                        // "12/50"; it only displays the count and does not stop longer input.
                        findViewById<TextView>(R.id.prompt).text = "${text.length}/50"
                    }
                })
    }
}
