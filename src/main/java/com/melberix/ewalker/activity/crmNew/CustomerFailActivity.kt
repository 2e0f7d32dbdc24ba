/*
 * Collects a free-text reason for a customer and submits it, with the routed customer id, through
 * crmApi.followLose. Route extras fill customerId and title before initTitle builds the bar, and
 * the bar's confirm button calls doFailure. The text stream started in initView is the only writer
 * of remark, and doFailure only reads it, so nothing can be sent until the user has typed. On a
 * success code the screen broadcasts two refresh events and closes; any other result leaves it
 * open.
 */
package com.melberix.ewalker.activity.crmNew

import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_crm_customer_fail.*
import java.util.concurrent.TimeUnit

@Route(path = "/app/customer/failure")
class CustomerFailActivity : BaseActivity() {
    @Autowired (name = "customer_id")
    @JvmField
    var customerId = ""

    @Autowired
    @JvmField
    var title = ""
    /**
     * Null until the first edit arrives, because the stream skips the edit box's initial value.
     */
    private var remark: String? = null


    override fun getLayoutRes(): Int {
        return R.layout.activity_crm_customer_fail
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick({ onBackPressed() })
                .setMiddleText(if(title.isBlank()) getString(R.string.text_customer_failure) else title)
                .setRightText(getString(R.string.confirm))
                .setRightClick { doFailure() }
                .create()
    }

    override fun initView() {
        // Caps input at 200 characters, so the branch below never sees more than 200.
        remark_edit.filters = arrayOf(InputFilter.LengthFilter(200))
        RxTextView.textChanges(remark_edit)
                            .skipInitialValue() // 跳过第一次
                            .debounce(500, TimeUnit.MICROSECONDS)  // 防抖动事件500μs
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())  // 指定主线程
                            .subscribe { name ->
                                remake_prompt.text = "${name.length}/200"
                                // Typing the 200th character shows "200/200" in red and keeps all
                                // 200 characters; at 199 it shows "199/200" in gray.
                                if(name.length >= 200){
                                    remake_prompt.setTextColor(getCompatColor(R.color.red))
                                    remark = name.subSequence(0,200).toString()
                                }else{
                                    remake_prompt.setTextColor(getCompatColor(R.color.text_gray1))
                                    remark = name.toString()
                                }
                            }
    }

    fun doFailure(){
        // A blank reason, or one never typed, stops here with a toast; this check is also what
        // makes the non-null assertion below hold.
        if(remark.isNullOrBlank()){
            toast(R.string.tip_customer_failure_reason_not_null)
            return
        }
        LoadUtils.show(this)
        ApiFactory.crmApi.followLose(customerId, remark!!)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Code 1 counts as success; any other code shows the server message and keeps
                    // the screen open for another try.
                    if(it.code == 1){
                        Apollo.emit("refreshMyCustomerList")
                        Apollo.emit("refresh")
                        finish()
                    }else{
                        toast(it.msg)
                    }
                },{
                    // Errors only dismiss the loading dialog.
                    LoadUtils.hidden()
                })
    }
}
